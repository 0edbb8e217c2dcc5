/*
 * Manages SDK startup, app-key registration and tracking of the connected product through a lazily
 * created singleton. initSDKManager stores the context and callback, starts the native and midware
 * subsystems and subscribes to product events. registerApp then pings a test host and either
 * fetches an encrypted config from the server or falls back to a cached copy in app-private
 * storage. Either way it sets the static SDK_LEVEL, which gates every product-facing call. A
 * second private file keeps a start counter, an install id and the last product name and serial,
 * and each registration attempt updates it. Product-detector events rebuild mBaseProduct as an
 * aircraft or handheld and report the change through CallbackDispatcher.
 */
package dji.sdk.SDKManager;

import lib.shared.core.task.TaskRegistry;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dji.internal.callback.CallbackDispatcher;
import dji.internal.version.VersionManager;
import dji.log.DJILogHelper;
import dji.midware.crypto.aes.AesCrypto;
import dji.midware.crypto.aes.AesSupport;
import dji.midware.data.manager.P3.DataManager;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.media.DJIVideoDataRecver;
import dji.midware.natives.FPVController;
import dji.midware.natives.SDKRelativeJNI;
import dji.midware.product.ProductDetector;
import dji.midware.usb.P3.UsbAccessoryService;
import dji.publics.base.PublicsManager;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.Products.DJIHandHeld;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJISDKError;
import dji.midware.flyforbid.FlyForbidManager;
import dji.midware.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.CharBuffer;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * All registration state is static, so every caller shares it even though access goes through
 * getInstance.
 */
public class DJISDKManager {
    /**
     * Name of the private file that holds the four lastInfo values joined by commas, such as
     * "3,-812,N/A,N/A". Its contents are not JSON.
     */
    private static final String SDK_INFO_FLIR_NAME = "test.json";
    private static final String SDK_VERSION = "3.1";
    /**
     * Private file that caches the server's config response while it is still encrypted. Its name
     * comes from native code when the class loads.
     */
    private static final String SDK_CONFIG_FILE_NAME = SDKRelativeJNI.native_getSDKConfigFileName();
    /**
     * Slot indexes into lastInfo. The code addresses slot 0 (start count) and slot 1 (install id)
     * with literal numbers.
     */
    private static final int STRING_PRODUCT_NAME = 2;
    private static final int STRING_PRODUCT_SN = 3;
    static final String TAG = DJISDKManager.class.getSimpleName();
    private static final String STAT_TEST_URL = SDKRelativeJNI.native_getStatTestUrl();
    public static final String USB_ACCESSORY_ATTACHED = SDKRelativeJNI.native_getUsbAccessoryAttachedString();
    private static DJISDKManager instance = null;
    static Context mContext = null;
    private static final int STRING_INSTALL_UUID = 1;
    private static final int STRING_NUMBER_OF_START = 0;
    /**
     * Snapshot that is written to and read from the info file: start count, install id, product
     * display name and product serial number, in that order.
     */
    static String[] lastInfo = new String[4];
    private static String mRequestUrlKey = null;
    private static String mServerUrl = null;
    /**
     * Stays 0 while unregistered or after any failed check. parserJson sets it to 1 or 2 for a
     * valid config, and getDJIProduct, startConnectionToProduct and product-change callbacks act
     * only when it is at least 1.
     */
    private static int SDK_LEVEL = 0;
    private DJIBaseProduct mBaseProduct = null;
    private InnerEventBus mEventBus = null;
    public DJISDKManagerCallback sdkManagerCallback;

    static {
        // The key that encrypts requests and the server URL prefix are read from native code once,
        // before any instance exists.
        mRequestUrlKey = SDKRelativeJNI.native_getRequestKey();
        mServerUrl = SDKRelativeJNI.native_getServerUrl();
    }

    private DJISDKManager() {
    }

    private static boolean AppIdCheck(String appId) {
        // Accepts only ASCII letters and digits. The empty string also matches, so callers check
        // emptiness and length separately.
        return Pattern.compile("[A-Z0-9a-z]*").matcher(appId).matches();
    }

    private static String StringToURLEncoder(String text) {
        try {
            // URLEncoder turns a space into '+' and a literal '+' into %2B, so the replace
            // rewrites only spaces: "a b+c" becomes "a%20b%2Bc". On an exception the input is
            // returned unencoded.
            text = URLEncoder.encode(text, "utf-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
        }
        return text;
    }

    /**
     * Registers from the cached config when the server cannot be used or failed in a transient
     * way. Returns true only when that config validates, and posts a result only on success.
     */
    private boolean checkLocalSdkConfigFile(Context context, String appKey, String uuid) {
        boolean succeeded = false;
        // Null and empty both mean there is no usable cache; getSdkConfigFromFile returns empty
        // when the file is missing.
        String sdkConfigFromFile = getSdkConfigFromFile(context);
        if (sdkConfigFromFile == null) {
            SDK_LEVEL = 0;
        } else if (sdkConfigFromFile.equalsIgnoreCase("")) {
            SDK_LEVEL = 0;
        } else if (parserJson(context, AesCrypto.getInstance().decrypt(appKey, sdkConfigFromFile), appKey, uuid) == DJISDKError.REGISTRATION_SUCCESS) {
            CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_SUCCESS);
            // Uses the same start-count bookkeeping as getSdkConfigFileFromServer. A four-field
            // record gets its count bumped ("4,..." becomes "5"). Otherwise a fresh record is made
            // with a random install id and N/A product fields.
            String[] split = getInfoFromFile(context).split(",");
            if (split.length == 4) {
                lastInfo[0] = new StringBuilder(String.valueOf(Integer.valueOf(split[0]).intValue() + 1)).toString();
                lastInfo[1] = split[1];
                lastInfo[STRING_PRODUCT_NAME] = split[STRING_PRODUCT_NAME];
                lastInfo[STRING_PRODUCT_SN] = split[STRING_PRODUCT_SN];
            } else {
                lastInfo[0] = "1";
                lastInfo[1] = new StringBuilder(String.valueOf(UUID.randomUUID().getMostSignificantBits())).toString();
                lastInfo[STRING_PRODUCT_NAME] = "N/A";
                lastInfo[STRING_PRODUCT_SN] = "N/A";
            }
            log("Not connection, but succeed");
            writeInfoToFile(context);
            succeeded = true;
        } else {
            // A cache that no longer validates is deleted so later offline starts do not try it
            // again.
            deleteSdkConfigFile(context);
            SDK_LEVEL = 0;
        }
        return succeeded;
    }

    // Registers online when the server is reachable, otherwise falls back to the cached config file.
    private void checkPermission() {
        // Whether the test host answers within 3000 ms picks the online or offline path. This
        // ping, like the server request below, blocks the calling thread.
        if (NetworkUtils.pingHost(STAT_TEST_URL, 3000)) {
            String appID = getAppID(mContext);
            if (appID == null || "".equalsIgnoreCase(appID)) {
                CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_EMPTY_APPKEY);
                SDK_LEVEL = 0;
            } else if (appID.length() != 24 || !AppIdCheck(appID)) {
                CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_INVALID_APPKEY);
                SDK_LEVEL = 0;
            } else if (AesSupport.isAvailable()) {
                String deviceID = getDeviceID(mContext);
                if (deviceID == null) {
                    CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_INVALID_UUID);
                    SDK_LEVEL = 0;
                } else {
                    DJIError sdkConfigFileFromServer = getSdkConfigFileFromServer(mContext, appID, deviceID, this.sdkManagerCallback);
                    // On success getSdkConfigFileFromServer has already posted
                    // REGISTRATION_SUCCESS, so nothing more is posted here.
                    if (sdkConfigFileFromServer != DJISDKError.REGISTRATION_SUCCESS) {
                        // These errors count as transient. A valid cached config still registers
                        // the app, and the server error is reported only when the cache is absent
                        // or fails.
                        if (sdkConfigFileFromServer == DJISDKError.REGISTRATION_HTTP_TIMEOUT
                                || sdkConfigFileFromServer == DJISDKError.REGISTRATION_INVALID_METADATA
                                || sdkConfigFileFromServer == DJISDKError.REGISTRATION_SERVER_WRITE_FAILS
                                || sdkConfigFileFromServer == DJISDKError.REGISTRATION_SERVER_DATA_ABNORMAL
                                || sdkConfigFileFromServer == DJISDKError.COMMON_UNKNOWN) {
                            if (checkSdkConfigFileExist(mContext)) {
                                if (!checkLocalSdkConfigFile(mContext, appID, deviceID)) {
                                    CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, sdkConfigFileFromServer);
                                }
                            } else {
                                CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, sdkConfigFileFromServer);
                            }
                        } else {
                            // Any other error is a definite rejection, so the cache is discarded
                            // and cannot register the app on a later start.
                            if (checkSdkConfigFileExist(mContext)) {
                                deleteSdkConfigFile(mContext);
                            }
                            CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, sdkConfigFileFromServer);
                        }
                    }
                }
            } else {
                CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_AESENCRYPT_ERROR);
                SDK_LEVEL = 0;
            }
        } else if (checkSdkConfigFileExist(mContext)) {
            String appID = getAppID(mContext);
            if (appID == null || "".equalsIgnoreCase(appID)) {
                CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_EMPTY_APPKEY);
                SDK_LEVEL = 0;
            } else if (appID.length() != 24 || !AppIdCheck(appID)) {
                CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_INVALID_APPKEY);
                SDK_LEVEL = 0;
            } else if (AesSupport.isAvailable()) {
                String deviceID = getDeviceID(mContext);
                if (deviceID != null) {
                    checkLocalSdkConfigFile(mContext, appID, deviceID);
                } else {
                    CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_INVALID_UUID);
                    SDK_LEVEL = 0;
                }
            } else {
                CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_EMPTY_APPKEY);
                SDK_LEVEL = 0;
            }
        } else {
            // Offline with no cache, registration cannot go on and SDK_LEVEL stays 0.
            CallbackDispatcher.postSdkRegistered(this.sdkManagerCallback, DJISDKError.REGISTRATION_COULD_NOT_CONNECT_TO_INTERNET);
            SDK_LEVEL = 0;
        }
    }

    private static boolean checkSdkConfigFileExist(Context context) {
        boolean exists = false;
        FileInputStream inputStream = null;
        try {
            // Existence is tested by opening the file; openFileInput throws FileNotFoundException
            // when the file is absent.
            inputStream = context.openFileInput(SDK_CONFIG_FILE_NAME);
        } catch (FileNotFoundException ignored) {
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            exists = true;
        }
        return exists;
    }

    private static boolean deleteSdkConfigFile(Context context) {
        boolean deleted = false;
        try {
            // Context.deleteFile returns false when nothing was deleted. Callers ignore the
            // result.
            deleted = context.deleteFile(SDK_CONFIG_FILE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    private static String getAppID(Context context) {
        String appId = "";
        try {
            // The flag value asks for metadata so that metaData is filled. getString returns null
            // when the manifest lacks the key, and checkPermission treats null like an empty key.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("com.dji.sdk.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
            return appId;
        }
    }

    private static String getContentFromUrl(String address) throws Exception {
        // Plain http goes through the Apache client with 3000 ms connect and socket timeouts. Any
        // other address is opened as an HTTPS connection.
        if (address.startsWith("http://")) {
            StringBuilder builder = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 3000);
            HttpEntity entity = client.execute(new HttpGet(address)).getEntity();
            if (entity != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 256);
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line gets a trailing newline; getSdkConfigFileFromServer strips all of
                    // them before decrypting.
                    builder.append(String.valueOf(line) + "\n");
                }
                reader.close();
            }
            return builder.toString();
        }
        StringBuilder builder = new StringBuilder();
        URL url = new URL(address);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        // HTTPS uses much longer limits: 360000 ms (6 minutes) to connect and 600000 ms (10
        // minutes) per read.
        connection.setConnectTimeout(360000);
        connection.setReadTimeout(600000);
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            builder.append(String.valueOf(line) + "\n");
        }
        reader.close();
        return builder.toString();
    }

    // Builds a device UUID from the IMEI, the SIM serial number and the Android id.
    private static String getDeviceID(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // String concatenation turns a null identifier into the text "null", so the hash stays
        // defined when the device reports no IMEI or SIM serial.
        String deviceId = "" + telephonyManager.getDeviceId();
        String simSerial = "" + telephonyManager.getSimSerialNumber();
        long androidIdHash = ("" + Settings.Secure.getString(context.getContentResolver(), "android_id")).hashCode();
        // The Android id hash fills the high 64 bits. The low 64 bits take the IMEI hash shifted
        // into their upper 32 bits, OR'd with the SIM hash. The result must equal the uuid in the
        // server config for parserJson to accept it.
        return new UUID(androidIdHash, (((long) deviceId.hashCode()) << 32) | simSerial.hashCode()).toString();
    }

    private static String getInfoFromFile(Context context) {
        FileInputStream stream;
        try {
            // A missing info file yields an empty string. That splits into one field, so callers
            // create a fresh record.
            stream = context.openFileInput(SDK_INFO_FLIR_NAME);
            if (stream == null) {
                return "";
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
            return "";
        }
        CharBuffer buffer;
        try {
            // The buffer is sized by available() and filled by a single read, so the whole small
            // file is expected to be readable at once.
            buffer = CharBuffer.allocate(stream.available());
        } catch (IOException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
            return "";
        }
        String content = "";
        InputStreamReader reader;
        try {
            reader = new InputStreamReader(stream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
            return content;
        }
        try {
            if (buffer != null) {
                reader.read(buffer);
            }
            content = new String(buffer.array());
            reader.close();
            stream.close();
        } catch (IOException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
        }
        return content;
    }

    /**
     * Synchronized lazy creation keeps a single instance even when several threads call this
     * first.
     */
    public static synchronized DJISDKManager getInstance() {
        if (instance == null) {
            instance = new DJISDKManager();
        }
        return instance;
    }

    /**
     * Runs the online registration round trip and returns its outcome. The caller decides whether
     * a failure falls back to the cache.
     */
    private static DJIError getSdkConfigFileFromServer(Context context, String appKey, String uuid, DJISDKManagerCallback callback) {
        DJIError result = DJIError.COMMON_UNKNOWN;
        String packageName = context.getPackageName();
        // The plain-text request is a list of comma-separated key=value pairs that ends in an
        // info={...} block. The package id is appended only when it is known.
        String params = "app_key=" + appKey + ",uuid=" + uuid + ",platform=1,level=3";
        if (packageName != null) {
            params = String.valueOf(params) + "," + "packageid=" + packageName;
        }
        String[] split = getInfoFromFile(context).split(",");
        int startCount;
        String installUuid;
        String manufacturer;
        String model;
        Integer sdkInt;
        String productName;
        String productSn;
        // The start count and install id come from the previous info record when it has all four
        // fields. The device fields always come from the current Build values.
        if (split.length == 4) {
            startCount = Integer.valueOf(split[0]).intValue() + 1;
            installUuid = split[1];
            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
            sdkInt = Build.VERSION.SDK_INT;
            productName = split[STRING_PRODUCT_NAME];
            productSn = split[STRING_PRODUCT_SN];
        } else {
            startCount = 1;
            installUuid = new StringBuilder(String.valueOf(UUID.randomUUID().getMostSignificantBits())).toString();
            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
            sdkInt = Build.VERSION.SDK_INT;
            productName = "N/A";
            productSn = "N/A";
        }
        // The updated record is saved before the request, so every online attempt raises the start
        // count whether or not it succeeds.
        lastInfo[0] = new StringBuilder(String.valueOf(startCount)).toString();
        lastInfo[1] = installUuid;
        lastInfo[STRING_PRODUCT_NAME] = productName;
        lastInfo[STRING_PRODUCT_SN] = productSn;
        writeInfoToFile(context);
        params = String.valueOf(params) + "," + "info={";
        params = String.valueOf(params)
                + "\"numberofstart\":\"" + startCount + "\""
                + ",\"installuuid\":\"" + installUuid + "\""
                + ",\"systemname\":\"" + manufacturer + "\""
                + ",\"modelname\":\"" + model + "\""
                + ",\"systemversion\":\"" + sdkInt + "\""
                + ",\"productname\":\"" + productName + "\""
                + ",\"productsn\":\"" + productSn + "\""
                + ",\"sdkversion\":\"" + SDK_VERSION + "\"";
        params = new StringBuilder(String.valueOf(params)).append("}").toString();
        // The request is encrypted with the key from native code, while the response is decrypted
        // with the app key.
        String encrypted = AesCrypto.getInstance().encrypt(params, mRequestUrlKey);
        if (encrypted == null) {
            SDK_LEVEL = 0;
            return DJISDKError.REGISTRATION_AESENCRYPT_ERROR;
        }
        // The encrypted payload is URL-encoded and appended to the server prefix after the plain
        // app key.
        String requestUrl = String.valueOf(mServerUrl) + "app_key=" + appKey + "&" + "data=" + StringToURLEncoder(encrypted);
        String response = "";
        try {
            response = getContentFromUrl(requestUrl);
        } catch (Exception e) {
            Log.e(TAG, "Exception when executing encrypt/decrypt functions");
        }
        response = response.replace("\n", "");
        String config = AesCrypto.getInstance().decrypt(appKey, response);
        // The expected prefix {"sdkconfig" is 12 characters long, so text of 11 characters or
        // fewer cannot carry a config.
        if (config.length() <= 11) {
            SDK_LEVEL = 0;
            return DJISDKError.REGISTRATION_INVALID_METADATA;
        } else if (!config.startsWith("{\"sdkconfig\"")) {
            return DJISDKError.REGISTRATION_INVALID_METADATA;
        } else {
            DJIError parseResult = DJIError.COMMON_UNKNOWN;
            parseResult = parserJson(context, config, appKey, uuid);
            if (parseResult != DJISDKError.REGISTRATION_SUCCESS) {
                return parseResult;
            }
            if (checkSdkConfigFileExist(context)) {
                deleteSdkConfigFile(context);
            }
            // The cache stores the encrypted response, not the decrypted config, so
            // checkLocalSdkConfigFile decrypts it again with the app key.
            writeSdkConfigToFile(context, response);
            // This method posts success itself, which is why checkPermission posts nothing on
            // REGISTRATION_SUCCESS.
            CallbackDispatcher.postSdkRegistered(callback, DJISDKError.REGISTRATION_SUCCESS);
            return DJISDKError.REGISTRATION_SUCCESS;
        }
    }

    /**
     * Reads the cached config the same way getInfoFromFile reads the info file. Returns empty when
     * the file is missing or cannot be opened.
     */
    private static String getSdkConfigFromFile(Context context) {
        FileInputStream stream;
        try {
            stream = context.openFileInput(SDK_CONFIG_FILE_NAME);
            if (stream == null) {
                return "";
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
            return "";
        }
        CharBuffer buffer;
        try {
            buffer = CharBuffer.allocate(stream.available());
        } catch (IOException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
            return "";
        }
        String content = "";
        InputStreamReader reader;
        try {
            reader = new InputStreamReader(stream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
            return content;
        }
        try {
            if (buffer != null) {
                reader.read(buffer);
            }
            content = new String(buffer.array());
            reader.close();
            stream.close();
        } catch (IOException e) {
            Log.e(TAG, "Exception is: " + e.getMessage());
        }
        return content;
    }

    /**
     * Every step reads mContext, so initSDKManager assigns it before calling this. The native
     * library loads first, and ServiceManager receives its context before its instance is created
     * and later started.
     */
    private void initParams() {
        FPVController.loadLibrary();
        TaskRegistry.register(2, new DJISDKManager$3(this));
        PublicsManager.getInstance().init(mContext);
        DJILogHelper.getInstance().init(mContext);
        ServiceManager.setContext(mContext);
        ServiceManager.getInstance();
        DJIVideoDataRecver.getInstance().setDecoderType(DJIVideoDataRecver.DecoderType.Hardware);
        DataManager.build(mContext);
        ProductDetector.getInstance().init(mContext);
        UsbAccessoryService.registerAoaReceiver(mContext);
        ServiceManager.getInstance().start();
        VersionManager.getInstance().init(mContext);
        FlyForbidManager.getInstance().register2();
        mContext.startService(new Intent(mContext, DJIGlobalService.class));
    }

    private void log(String message) {
        Log.d(TAG, message);
    }

    // Validates the decrypted "sdkconfig" JSON and sets SDK_LEVEL on success.
    private static DJIError parserJson(Context context, String jsonContent, String appKey, String uuid) {
        // Applies the same 12-character prefix bound as getSdkConfigFileFromServer; null also
        // counts as invalid metadata.
        if (jsonContent == null || jsonContent.length() <= 11) {
            return DJISDKError.REGISTRATION_INVALID_METADATA;
        }
        String packageName = context.getPackageName();
        DJIError ret = DJISDKError.REGISTRATION_INVALID_METADATA;
        try {
            // getJSONObject and getString throw when a key is missing, and the catch below turns
            // that into REGISTRATION_INVALID_METADATA.
            JSONObject jsonObj = new JSONObject(jsonContent).getJSONObject("sdkconfig");
            if (jsonObj != null) {
                String sign = jsonObj.getString("sign");
                String configUUID = jsonObj.getString("uuid");
                String configBundle = jsonObj.getString("appid");
                String sdkLevel = jsonObj.getString("sdklevel");
                String status = jsonObj.getString("status");
                // The sign field must read SDKC in any letter case; any other value is rejected as
                // invalid metadata.
                if (packageName == null || sign == null || configUUID == null || configBundle == null
                        || sdkLevel == null || status == null || !"SDKC".equalsIgnoreCase(sign)
                        || sdkLevel == null) {
                    return ret;
                }
                int statusCode = Integer.parseInt(status);
                // The level is cleared before the status decides anything, so every rejection
                // below leaves the SDK unregistered. A non-numeric status throws first and leaves
                // the level as it was.
                SDK_LEVEL = 0;
                // Each non-zero status maps to one error: 2 gives
                // REGISTRATION_MAX_ACTIVATION_COUNT_REACHED and 1000 gives COMMON_UNKNOWN. An
                // unlisted status such as 42 gives invalid metadata.
                if (statusCode != 0) {
                    if (statusCode == 1) {
                        return DJISDKError.REGISTRATION_APPKEY_PROHIBITED;
                    } else if (statusCode == 2) {
                        return DJISDKError.REGISTRATION_MAX_ACTIVATION_COUNT_REACHED;
                    } else if (statusCode == 3) {
                        return DJISDKError.REGISTRATION_SERVER_PARSE_FAILSE;
                    } else if (statusCode == 4) {
                        return DJISDKError.REGISTRATION_APPKEY_NOT_EXIST;
                    } else if (statusCode == 5) {
                        return DJISDKError.REGISTRATION_APPKEY_INVALID_PLATFORM;
                    } else if (statusCode == 6) {
                        return DJISDKError.REGISTRATION_SERVER_WRITE_FAILS;
                    } else if (statusCode == 7) {
                        return DJISDKError.REGISTRATION_SERVER_DATA_ABNORMAL;
                    } else if (statusCode == 8) {
                        return DJISDKError.REGISTRATION_BUNDLE_NOT_MATCH;
                    } else if (statusCode == 9) {
                        return DJISDKError.REGISTRATION_APPKEY_LEVEL_NOT_PERMITTED;
                    } else if (statusCode == 1000) {
                        return DJIError.COMMON_UNKNOWN;
                    } else {
                        return ret;
                    }
                } else {
                    // With status 0, the config must carry level 1 or 2, name this app's package
                    // and match this device's uuid. For example, level "2" with both matches sets
                    // SDK_LEVEL to 2.
                    int level = Integer.parseInt(sdkLevel);
                    if (level != 1 && level != 2) {
                        return DJISDKError.REGISTRATION_INVALID_METADATA;
                    }
                    if (!packageName.equals(configBundle)) {
                        return DJISDKError.REGISTRATION_BUNDLE_NOT_MATCH;
                    }
                    if (!configUUID.equals(uuid)) {
                        return DJISDKError.REGISTRATION_DEVICE_NOT_MATCH;
                    }
                    SDK_LEVEL = level;
                    return DJISDKError.REGISTRATION_SUCCESS;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception parsing the JSON: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Runs on every product-detector event and keeps the kind of mBaseProduct in line with the
     * detected type.
     */
    private void updateValue() {
        boolean needNewProduct = false;
        // When the detector has no current type, its fallback type is used. Anything other than
        // OSMO, null included, is built as an aircraft.
        ProductDetector.ProductType productType = ProductDetector.getInstance().getCurrentType();
        if (productType == null) {
            productType = ProductDetector.getInstance().getFallbackType();
        }
        // A new product is built only when none exists or its kind disagrees with the detected
        // type. For example, an existing DJIAircraft with OSMO detected is replaced by a
        // DJIHandHeld.
        if (this.mBaseProduct == null) {
            needNewProduct = true;
        } else if (this.mBaseProduct instanceof DJIAircraft) {
            if (productType == ProductDetector.ProductType.OSMO) {
                needNewProduct = true;
            }
        } else if (this.mBaseProduct instanceof DJIHandHeld && productType != ProductDetector.ProductType.OSMO) {
            needNewProduct = true;
        }
        if (needNewProduct) {
            DJIBaseProduct newProduct;
            if (productType == ProductDetector.ProductType.OSMO) {
                newProduct = new DJIHandHeld();
            } else {
                newProduct = new DJIAircraft();
            }
            DJIBaseProduct oldProduct = this.mBaseProduct;
            this.mBaseProduct = newProduct;
            // The serial is requested again only when the product name changes. The answer arrives
            // later through the DJISDKManager$5 or DJISDKManager$6 callback.
            if (!this.mBaseProduct.getModel().getDisplayName().equals(lastInfo[STRING_PRODUCT_NAME])) {
                lastInfo[STRING_PRODUCT_NAME] = this.mBaseProduct.getModel().getDisplayName();
                if (this.mBaseProduct instanceof DJIHandHeld) {
                    ((DJIHandHeld) this.mBaseProduct).getHandHeldController().getSerialNumber(new DJISDKManager$5(this));
                } else if (this.mBaseProduct instanceof DJIAircraft) {
                    ((DJIAircraft) this.mBaseProduct).getFlightController().getSerialNumber(new DJISDKManager$6(this));
                }
            }
            Log.i(TAG, "step 3 ");
            // Listeners hear of the swap only when a callback is set and SDK_LEVEL is at least 1;
            // the swap itself happens either way.
            if (this.sdkManagerCallback != null) {
                DJILogHelper.getInstance().LOGD(TAG, String.format("oldProduct : %s, product : %s", "" + oldProduct, "" + newProduct), false, true);
                if (SDK_LEVEL >= 1) {
                    CallbackDispatcher.postProductChanged(this.sdkManagerCallback, oldProduct, newProduct);
                }
            }
            Log.i(TAG, "step 4 ");
            // The old product is destroyed only after the new one is installed and the change has
            // been posted.
            if (oldProduct != null) {
                oldProduct.destroy();
            }
        } else {
            Log.i(TAG, "step 5 ");
            // When the product kind is unchanged, the manager itself is posted on the default
            // EventBus instead of a product change.
            EventBus.getDefault().post(this);
        }
    }

    static boolean writeInfoToFile(Context context) {
        boolean succeeded = true;
        // Fields are joined with commas in slot order, and a null slot is written as the text
        // "null".
        String info = String.valueOf(lastInfo[0]) + "," + lastInfo[1] + "," + lastInfo[STRING_PRODUCT_NAME] + "," + lastInfo[STRING_PRODUCT_SN];
        try {
            // Mode 0 replaces the file's contents. Failure shows only in the return value, which
            // callers ignore.
            FileOutputStream stream = context.openFileOutput(SDK_INFO_FLIR_NAME, 0);
            stream.write(info.getBytes());
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            succeeded = false;
        }
        return succeeded;
    }

    private static boolean writeSdkConfigToFile(Context context, String config) {
        boolean succeeded = false;
        try {
            FileOutputStream stream = context.openFileOutput(SDK_CONFIG_FILE_NAME, 0);
            stream.write(config.getBytes());
            stream.close();
            succeeded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeeded;
    }

    public Context getContext() {
        return mContext;
    }

    public DJIBaseProduct getDJIProduct() {
        // The product stays hidden until registration sets SDK_LEVEL to 1 or more.
        return SDK_LEVEL >= 1 ? this.mBaseProduct : null;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public void initSDKManager(Context context, DJISDKManagerCallback callback) {
        // The callback and context must be set before initParams, which reads mContext throughout.
        // The InnerEventBus subscribes to product events at once.
        this.sdkManagerCallback = callback;
        mContext = context;
        this.mEventBus = new InnerEventBus();
        initParams();
        new DJISDKManager$2(this).start();
    }

    public void registerApp() {
        // Without a callback nothing runs, since every outcome is reported only through it.
        if (this.sdkManagerCallback != null) {
            checkPermission();
        }
    }

    public void setCallbackRunInUIThread(boolean runInUIThread) {
        CallbackDispatcher.setMainThread(runInUIThread);
    }

    public boolean startConnectionToProduct() {
        // When registered and a callback is set, reports the current product to the callback as a
        // change from null. The return value is always false.
        if (!(SDK_LEVEL == 0 || this.sdkManagerCallback == null)) {
            CallbackDispatcher.postProductChanged(this.sdkManagerCallback, null, this.mBaseProduct);
        }
        return false;
    }

    public void stopConnectionToProduct() {
        // Unsubscribing stops updateValue from running on later product events. The guard in
        // destroy makes repeated calls harmless.
        if (this.mEventBus != null) {
            this.mEventBus.destroy();
        }
    }

    /**
     * Receives registration results and product swaps. oldProduct is null for the first detected
     * product and for the report from startConnectionToProduct.
     */
    public interface DJISDKManagerCallback {
        void onGetRegisteredResult(DJIError error);

        void onProductChanged(DJIBaseProduct oldProduct, DJIBaseProduct newProduct);
    }

    /**
     * Subscriber registered with the default greenrobot EventBus, which delivers events to
     * onEventMainThread methods on the main thread, so updateValue runs there.
     */
    public class InnerEventBus {
        public InnerEventBus() {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        public void destroy() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        public void onEventMainThread(ProductDetector.ProductType productType) {
            DJISDKManager.this.updateValue();
        }

        /**
         * A new product type and a detector event both lead to the same check of the product.
         */
        public void onEventMainThread(ProductDetector.ProductEvent event) {
            DJISDKManager.this.updateValue();
        }
    }
}
