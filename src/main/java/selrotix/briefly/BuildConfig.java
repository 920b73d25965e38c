package selrotix.briefly;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
