/*
 * Builds JSON payloads for the server's register and accept-invitation calls and posts both
 * through one shared sendRequest. Identifiers are encrypted with AesHelper's default key before
 * sending, and optional fields are left out when null or empty. A call succeeds only when the HTTP
 * code is 200 and the body's result field equals "ok". On any other reply, or on malformed JSON,
 * an exception escapes unchecked.
 */
package com.tallevel.voicechanger.api;

import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;
import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.dialogs.AesHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

    /**
     * Returns the userId field of the success body. gcmRegId and appVersion are sent
     * unconditionally, and the other three only when non-empty.
     */
    public static String registerDevice(String gcmRegId, int appVersion, String userId, String udid, String language) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject reqPayload = new JSONObject();

        reqPayload.put("gcmRegId", gcmRegId);
        reqPayload.put("appVersion", appVersion);

        if (language != null && !language.isEmpty()) {
            reqPayload.put("language", language);
        }

        if (udid != null && !udid.isEmpty()) {
            reqPayload.put("udid", AesHelper.encryptWithDefaultKey(udid));
        }

        if (userId != null && !userId.isEmpty()) {
            reqPayload.put("userId", AesHelper.encryptWithDefaultKey(userId));
        }

        JSONObject result = new JSONObject(sendRequest("register", reqPayload));

        return result.getString("userId");
    }

    public static void acceptInvitation(String referrerUserId, String udid) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject reqPayload = new JSONObject();

        if (udid != null && !udid.isEmpty()) {
            reqPayload.put("udid", AesHelper.encryptWithDefaultKey(udid));
        }

        // Unlike udid, referrerUserId is encrypted and sent without a null or empty check.
        reqPayload.put("referrerUserId", AesHelper.encryptWithDefaultKey(referrerUserId));

        sendRequest("accept-invitation", reqPayload);
    }

    // JSON and HTTP errors reach the caller unchanged, without being declared
    private static String sendRequest(String apiFunc, JSONObject reqPayload) {
        try {
            String url = AppConfig.apiBaseUrl + apiFunc;
            // A null payload is sent as an empty object, {}.
            if (reqPayload == null) {
                reqPayload = new JSONObject();
            }

            if (AppConfig.debugEnabled) {
                Log.v("VOICE_CHANGER", "Sending request to " + url + ", params: " + reqPayload.toString());
            }

            HttpRequest r = HttpRequest.post(url)
                    .contentType("application/json")
                    .connectTimeout(5000)
                    .readTimeout(20000)
                    .send(reqPayload.toString());

            // The body is read before the code is checked, so it can be logged and parsed for
            // result in either case.
            String body = r.body("UTF-8");
            int code = r.code();

            if (AppConfig.debugEnabled) {
                Log.v("VOICE_CHANGER", "Request finished -> code: " + code + ", body: " + body);
            }

            // A 200 reply such as {"result":"error"} throws HttpResponseException carrying 200. A
            // body with no result field makes getString throw JSONException, which is rethrown the
            // same way.
            if (code != 200 || !"ok".equals(new JSONObject(body).getString("result"))) {
                throw new HttpResponseException(r.code(), "Error sending request to " + url + ", params: " + reqPayload.toString());
            }

            return body;
        } catch (JSONException | HttpResponseException e) {
            throw ServerApi.<RuntimeException>throwUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
