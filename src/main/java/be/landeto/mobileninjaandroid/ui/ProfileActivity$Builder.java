/*
 * Opens ProfileActivity from the stored context with an explicit intent that carries no extras;
 * start can be called more than once.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Context;
import android.content.Intent;

public class ProfileActivity$Builder
{
    Context context;

    public ProfileActivity$Builder(Context context)
    {
        this.context = context;
    }

    public void start()
    {
        Intent intent = new Intent(this.context, ProfileActivity.class);
        this.context.startActivity(intent);
    }
}
