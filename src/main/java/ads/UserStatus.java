package ads;

import java.util.Locale;

/** The user's standing for the ad caches' CN mask. */
public class UserStatus
{
    /** No purchase exists in this app, so no user is VIP. */
    public static boolean isVip()
    {
        return false;
    }

    public static String getCountry()
    {
        return Locale.getDefault().getCountry();
    }
}
