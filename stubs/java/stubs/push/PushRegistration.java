package stubs.push;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for push (GCM) registration, a host service that is not served: it hands out a new
 * registration id.
 */
public class PushRegistration {
    public static String register(Context context) {
        return "push-" + UUID.randomUUID();
    }
}
