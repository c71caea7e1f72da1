package drarebex.solrano.happyvalentinesdayshow;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
