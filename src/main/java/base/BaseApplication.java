package base;

import android.app.Application;

/**
 * Common base of the app's Application class. MyApp adds the process-wide state and the billing
 * components; nothing beyond the platform Application is shared yet.
 */
public abstract class BaseApplication extends Application {
}
