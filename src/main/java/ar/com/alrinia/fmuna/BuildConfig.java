package ar.com.alrinia.fmuna;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alrinia.fmayer";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.5";
  // Fields from build type: production
  public static final String ENVIRONMENT = "production";
  public static final String API = "http://api.example/api/v1/";
  public static final String API_APP = "fmayer";
  public static final String DOMAIN = "radio.example";
  public static final String HOST = "https";
  public static final String HOST_WS = "wss";
  public static final String MERCADOPAGO_BASE_URL = "http://dev.station.example";
  public static final String MERCADOPAGO_PUBLIC_KEY = "YOUR_MERCADOPAGO_PUBLIC_KEY";
  public static final String MERCADOPAGO_REFERENCE_URL = "http://dev.station.example";
  public static final String SENTRY_DSN = "YOUR_SENTRY_DSN";
}
