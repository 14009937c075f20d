package com.quasarix.otoreport.library;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the list screens: code matching against "|"-separated lists, and the list request.
 */
public class ListHelper {

    /**
     * True when any non-empty "|"-separated entry of codes stands as a whole entry in list, which
     * is itself wrapped in "|": "a|b" in "|x|b|" is true, "b" in "|bb|" is false.
     */
    public static boolean containsCode(String codes, String list) {
        for (String code : codes.split("\\|")) {
            if (!code.isEmpty() && list.contains("|" + code + "|")) {
                return true;
            }
        }
        return false;
    }

    public boolean isJsonArray(String text) {
        try {
            new JSONArray(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Posts a list request of the given type for the member, from offset page, with a filter such
     * as "tujuan=0812" and two sort values, and returns the server's answer, null when there is
     * none. The member's fields and the device's cell are encrypted with the app's key.
     */
    public JSONObject requestList(String userId, String genu, String type, String page, String filter, String sortX, String sortY, String cid, String lac, String mcc, String mnc) {
        Map<String, String> postData = new HashMap<>();
        CryptoHelper crypto = new CryptoHelper();
        try {
            postData.put("1001", CryptoHelper.encode(crypto.encrypt(userId, "")));
            postData.put("1111", CryptoHelper.encode(crypto.encrypt(genu, "")));
            postData.put("2020", CryptoHelper.encode(crypto.encrypt(cid, "")));
            postData.put("2121", CryptoHelper.encode(crypto.encrypt(lac, "")));
            postData.put("2222", mcc.isEmpty() ? "" : CryptoHelper.encode(crypto.encrypt(mcc, "")));
            postData.put("1212", mnc.isEmpty() ? "" : CryptoHelper.encode(crypto.encrypt(mnc, "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        postData.put("D0001", type);
        postData.put("L001", page);
        postData.put("L010", filter);
        postData.put("L011", sortX);
        postData.put("L100", sortY);

        postData.put("K0101", setting.clientKey);
        postData.put("N0101", setting.clientName);
        postData.put("N0111", setting.clientCode);

        postData.put("V1001", "11");
        postData.put("V1002", "36");
        postData.put("V1003", "1");

        return new HttpClientHelper().post(setting.serverUrl, postData);
    }
}
