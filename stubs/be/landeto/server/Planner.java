// Part of the replacement server: computes travel times and routes from the coordinates.
package be.landeto.server;

import be.landeto.commons.http.model.directions.BusTramRoutePart;
import be.landeto.commons.http.model.directions.CarRoutepart;
import be.landeto.commons.http.model.directions.MobirouteTravelTimeRefreshParameters;
import be.landeto.commons.http.model.directions.OvRoutePart;
import be.landeto.commons.http.model.directions.PedestrianBikeRoutePart;
import be.landeto.commons.http.model.directions.Polyline;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.directions.TrainRoutePart;
import be.landeto.commons.http.model.directions.ViaLocationRoutePart;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.traveltimes.TravelTimeRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static be.landeto.server.ReplacementServer.set;

/**
 * Travel times of the replacement server: straight legs between the given points, a length by
 * haversine, a speed per modality, a delay from the traffic events near a car leg, and the legs'
 * points as Google encoded polylines (precision 1e5).
 */
final class Planner {

    static final double EARTH = 6371000;
    /** Metres from a line within which an event counts for it. */
    static final double NEAR = 1000;
    /** Delay in seconds per event category; a jam brings its own. */
    private static final int[] DELAY = {0, 0, 600, 300, 120, 0, 300};

    private final List<TrafficEvent2> events;

    Planner(List<TrafficEvent2> events) {
        this.events = events;
    }

    /**
     * The route of a request for one modality. Points without coordinates (the current position)
     * take the given position.
     */
    PersonalTravelTimeWithRouteInformation plan(PersonalTravelTimeWithModalityOverviewRequest request, String modality,
                                                Coordinate position) {
        if (request.getFrom() == null || request.getTo() == null) {
            throw new ReplacementServer.Refused("A departure and a destination are required");
        }
        List<Location> stops = new ArrayList<>();
        stops.add(request.getFrom());
        if (request.getViaLocations() != null) {
            stops.addAll(request.getViaLocations());
        }
        stops.add(request.getTo());
        List<Coordinate> points = new ArrayList<>();
        for (Location stop : stops) {
            Coordinate point = stop.getCoordinates() != null ? stop.getCoordinates() : position;
            if (point == null) {
                throw new ReplacementServer.Refused("Your position is not known yet");
            }
            points.add(point);
        }
        speed(modality, 0);

        long time = request.getStartTime() != null ? request.getStartTime().getTime() : System.currentTimeMillis();
        List<RoutePart> parts = new ArrayList<>();
        Set<TrafficEvent2> near = new LinkedHashSet<>();
        long optimal = 0, delay = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            if (i > 0) {
                parts.add(part(new ViaLocationRoutePart(), modality, stops.get(i), points.get(i), time, 0, 0, 0, null));
            }
            // Each leg is a straight line between its two points rather than a path along roads or
            // transit lines, as a route planner would give, so its length is a sum of great-circle
            // distances.
            List<Coordinate> line = line(points.get(i), points.get(i + 1));
            double length = length(line);
            // Duration comes from one fixed speed per modality instead of road speeds or
            // timetables; for example, a 10 km car leg at 25 m/s gives 400 s.
            int duration = (int) Math.round(length / speed(modality, length));
            List<TrafficEvent2> legEvents = modality.equals("car") ? near(line) : Collections.<TrafficEvent2>emptyList();
            int legDelay = 0;
            for (TrafficEvent2 event : legEvents) {
                legDelay += delay(event);
            }
            RoutePart part = part(newPart(modality, length), modality, stops.get(i + 1), points.get(i + 1), time,
                    length, duration, legDelay, polyline(line, colour(modality, duration, legDelay)));
            if (part instanceof OvRoutePart) {
                set(part, "from", name(stops.get(i), points.get(i)));
                set(part, "to", name(stops.get(i + 1), points.get(i + 1)));
                set(part, "heading", name(request.getTo(), points.get(points.size() - 1)));
            }
            if (part instanceof CarRoutepart) {
                set(part, "trafficEvents", new ArrayList<>(legEvents));
            } else if (part instanceof TrainRoutePart) {
                set(part, "trainType", length > 40000 ? "IC" : "L");
                set(part, "trainNumber", String.valueOf(1000 + Math.round(length / 1000)));
            } else if (part instanceof BusTramRoutePart) {
                ((BusTramRoutePart) part).routeCode = String.valueOf(1 + Math.round(length / 1000) % 99);
            }
            parts.add(part);
            time += (duration + legDelay) * 1000L;
            optimal += duration;
            delay += legDelay;
            near.addAll(legEvents);
        }

        PersonalTravelTimeWithRouteInformation result = new PersonalTravelTimeWithRouteInformation();
        result.setTotalOptimalTt(optimal);
        result.setTotalDelay(delay);
        result.setTotalActualTt(optimal + delay);
        result.setDelaySeverity(severity(optimal, delay));
        count(result, near);
        result.setTrafficEvents(new ArrayList<>(near));
        result.setFromName(name(request.getFrom(), points.get(0)));
        result.setToName(name(request.getTo(), points.get(points.size() - 1)));
        result.setFromCoordinate(points.get(0));
        result.setToCoordinate(points.get(points.size() - 1));
        result.setDatePart(new Date(request.getStartTime() != null ? request.getStartTime().getTime() : System.currentTimeMillis()));
        List<String> modalities = Collections.singletonList(modality);
        set(result, "modalities", modalities);
        set(result, "viaLocations", request.getViaLocations());
        MobirouteTravelTimeRefreshParameters parameters = new MobirouteTravelTimeRefreshParameters();
        set(parameters, "modalities", modalities);
        if (request instanceof PersonalTravelTimeWithModalityRequest) {
            set(parameters, "routingCostModel", ((PersonalTravelTimeWithModalityRequest) request).getRoutingCostModel());
            set(parameters, "effectiveCostModel", ((PersonalTravelTimeWithModalityRequest) request).getEffectiveCostModel());
        }
        set(result, "requestParameters", parameters);
        set(result, "routeGuidance", parts);
        return result;
    }

    /**
     * The travel time of a fixed route by car; the record's names and ids come as given.
     */
    TravelTimeRecord travelTime(TravelTimeRecord record, List<Coordinate> line) {
        long optimal = Math.round(length(line) / speed("car", 0));
        long delay = 0;
        int[] counts = new int[7];
        for (TrafficEvent2 event : near(line)) {
            delay += delay(event);
            counts[event.CategoryCode]++;
        }
        record.TotalOptimalTt = optimal;
        record.TotalDelay = delay;
        record.TotalActualTt = optimal + delay;
        record.DelaySeverity = severity(optimal, delay);
        record.TrafficJamCount = (short) counts[1];
        record.AccidentCount = (short) counts[2];
        record.IncidentCount = (short) (counts[3] + counts[6]);
        record.RoadworksCount = (short) counts[4];
        record.SpeedtrapCount = (short) counts[5];
        return record;
    }

    private static RoutePart newPart(String modality, double length) {
        switch (modality) {
            case "car":
                return new CarRoutepart();
            case "foot":
                return new PedestrianBikeRoutePart();
            case "train":
                return new TrainRoutePart();
            case "publictransport":
                return length > 15000 ? new TrainRoutePart() : new BusTramRoutePart();
            default:
                return new BusTramRoutePart();
        }
    }

    /**
     * Metres per second of a modality; public transport by train on long legs, by bus on short ones.
     */
    private static double speed(String modality, double length) {
        switch (modality) {
            case "car":
                return 25;
            case "foot":
                return 1.4;
            case "train":
                return 22;
            case "bus":
            case "tram":
                return 7;
            case "publictransport":
                return length > 15000 ? 22 : 7;
            default:
                throw new ReplacementServer.Refused("Unknown modality: " + modality);
        }
    }

    private static RoutePart part(RoutePart part, String modality, Location stop, Coordinate point, long departure,
                                  double length, int duration, int delay, Polyline polyline) {
        RoutePart.LocationTime time = part.new LocationTime(point, name(stop, point));
        set(time, "departure", new Date(departure));
        set(time, "arrival", new Date(departure + (duration + delay) * 1000L));
        set(part, "time", time);
        set(part, "modality", modality);
        set(part, "source", "ninja");
        set(part, "length", length);
        set(part, "duration", duration);
        part.RealTimeDelay = delay;
        if (polyline != null) {
            set(part, "routeVisualization", Collections.singletonList(polyline));
        }
        return part;
    }

    private static Polyline polyline(List<Coordinate> line, String colour) {
        Polyline polyline = new Polyline();
        set(polyline, "color", colour);
        set(polyline, "points", encode(line));
        return polyline;
    }

    private static String colour(String modality, long optimal, long delay) {
        if (!modality.equals("car")) {
            return "#1E64C8";
        }
        return new String[]{"#2EA043", "#2EA043", "#E3C000", "#F08000", "#D02020"}[severity(optimal, delay)];
    }

    /** 1 no delay, 2 under a tenth of the optimal time, 3 under a quarter, 4 more. */
    static int severity(long optimal, long delay) {
        return delay == 0 ? 1 : delay * 10 < optimal ? 2 : delay * 4 < optimal ? 3 : 4;
    }

    private static int delay(TrafficEvent2 event) {
        if (event instanceof JamTrafficEvent2) {
            return (int) ((JamTrafficEvent2) event).Delay;
        }
        return event.CategoryCode > 0 && event.CategoryCode < DELAY.length ? DELAY[event.CategoryCode] : 0;
    }

    private static void count(PersonalTravelTimeWithRouteInformation result, Set<TrafficEvent2> events) {
        int[] counts = new int[7];
        for (TrafficEvent2 event : events) {
            counts[event.CategoryCode]++;
        }
        result.setTrafficJamCount((short) counts[1]);
        result.setAccidentCount((short) counts[2]);
        result.setIncidentCount((short) (counts[3] + counts[6]));
        result.setRoadworksCount((short) counts[4]);
        result.setSpeedTrapCount((short) counts[5]);
    }

    /** The events within NEAR metres of the line. */
    List<TrafficEvent2> near(List<Coordinate> line) {
        List<TrafficEvent2> found = new ArrayList<>();
        for (TrafficEvent2 event : events) {
            if (distance(event.getPosition().getCoordinates(), line) < NEAR) {
                found.add(event);
            }
        }
        return found;
    }

    static String name(Location stop, Coordinate point) {
        return stop.getTextDescription() != null && !stop.getTextDescription().isEmpty() ? stop.getTextDescription()
                : String.format(Locale.ROOT, "%.5f, %.5f", point.getLatitude(), point.getLongitude());
    }

    /** The straight line from a to b in steps of at most 2 km. */
    static List<Coordinate> line(Coordinate a, Coordinate b) {
        int steps = (int) Math.max(1, Math.min(50, Math.ceil(haversine(a, b) / 2000)));
        List<Coordinate> line = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            double f = (double) i / steps;
            line.add(new Coordinate(a.getLatitude() + f * (b.getLatitude() - a.getLatitude()),
                    a.getLongitude() + f * (b.getLongitude() - a.getLongitude())));
        }
        return line;
    }

    static double length(List<Coordinate> line) {
        double length = 0;
        for (int i = 0; i + 1 < line.size(); i++) {
            length += haversine(line.get(i), line.get(i + 1));
        }
        return length;
    }

    static double haversine(Coordinate a, Coordinate b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Metres from p to the nearest segment of the line. */
    static double distance(Coordinate p, List<Coordinate> line) {
        return line.size() == 1 ? haversine(p, line.get(0)) : project(p, line)[0];
    }

    /**
     * {metres from p to the line, metres along the line to the foot of p, index of the nearest
     * segment}, on a plane around p.
     */
    static double[] project(Coordinate p, List<Coordinate> line) {
        double kx = Math.cos(Math.toRadians(p.getLatitude())) * Math.PI / 180 * EARTH, ky = Math.PI / 180 * EARTH;
        double[] best = {Double.MAX_VALUE, 0, 0};
        double along = 0;
        for (int i = 0; i + 1 < line.size(); i++) {
            double ax = (line.get(i).getLongitude() - p.getLongitude()) * kx, ay = (line.get(i).getLatitude() - p.getLatitude()) * ky;
            double bx = (line.get(i + 1).getLongitude() - p.getLongitude()) * kx, by = (line.get(i + 1).getLatitude() - p.getLatitude()) * ky;
            double dx = bx - ax, dy = by - ay, segment = Math.sqrt(dx * dx + dy * dy);
            double t = segment == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (segment * segment)));
            double x = ax + t * dx, y = ay + t * dy, d = Math.sqrt(x * x + y * y);
            if (d < best[0]) {
                best = new double[]{d, along + t * segment, i};
            }
            along += segment;
        }
        return best;
    }

    /** Google's encoded polyline of the points, precision 1e5. */
    static String encode(List<Coordinate> line) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (Coordinate c : line) {
            long lat = Math.round(c.getLatitude() * 1e5), lon = Math.round(c.getLongitude() * 1e5);
            encode(lat - lastLat, out);
            encode(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
