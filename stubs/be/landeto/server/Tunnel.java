// Replacement for Google's HTTPS host: a proxy on 127.0.0.1 that takes CONNECT, answers TLS as maps.google.com and hands the requests to the replacement server.
package be.landeto.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The JVM that runs the app sends its https requests here through -Dhttps.proxyHost and
 * -Dhttps.proxyPort, and trusts the certificate through {@link #clientContext()}.
 */
final class Tunnel {

    private static final char[] PASSWORD = "replacement".toCharArray();
    /** One key and certificate a JVM, made by the JDK's keytool. */
    private static KeyStore keys;

    private final ServerSocket socket;
    private final int target;
    private final SSLContext tls;

    Tunnel(int target) throws IOException {
        this.target = target;
        try {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys(), PASSWORD);
            tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::accept);
    }

    int getPort() {
        return socket.getLocalPort();
    }

    void stop() throws IOException {
        socket.close();
    }

    /**
     * A TLS context that trusts this tunnel's certificate, as a device that has it installed.
     */
    SSLContext clientContext() {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("maps", keys().getCertificate("maps"));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized KeyStore keys() throws IOException, GeneralSecurityException {
        if (keys == null) {
            Path file = Files.createTempDirectory("tunnel").resolve("maps.p12");
            // Unlike Google's real host, whose certificate chains to a public authority, this
            // certificate is self-signed, made afresh in each JVM and valid for seven days, so a
            // client accepts it only through clientContext or another trust store holding it.
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "maps", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                    "-dname", "CN=maps.google.com", "-ext", "SAN=dns:maps.google.com,dns:maps.googleapis.com",
                    "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(new ByteArrayOutputStream());
            try {
                keytool.waitFor();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                store.load(in, PASSWORD);
            }
            keys = store;
        }
        return keys;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                daemon(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Reads the CONNECT request up to its empty line, agrees, then carries the decrypted bytes to
     * the server and its answers back.
     */
    private void relay(Socket client) {
        try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = client.getInputStream();
            int matched = 0;
            // The CONNECT line is skipped up to the blank line, and the host it names is never
            // read, so a tunnel to any host ends at the one server on target.
            while (matched < 4) {
                int b = in.read();
                if (b == -1) {
                    return;
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            daemon(() -> {
                copy(secure, plain);
                close(plain);
            });
            copy(plain, secure);
            close(secure);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "tunnel");
        thread.setDaemon(true);
        thread.start();
    }
}
