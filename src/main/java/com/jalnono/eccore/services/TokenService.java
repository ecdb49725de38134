/*
 * Obtains an OAuth2 access token by posting client credentials together with a hashed random code,
 * and stores the returned token through ORMToken before notifying the listener with result code
 * 17. The form body is built lazily by getParams when Volley sends the request, which also saves
 * the unhashed code in Preferences under "aut". Separate helpers read a text resource and turn a
 * base-36 string into an RSA private key held in the static mPrivateKey field.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.eccore.utilities.Xeger;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TokenService {


    /**
     * Set only by setPrivateKeyString, called directly or through openFromDiskPrivateKey; it stays
     * null until one of them succeeds.
     */
    private static PrivateKey mPrivateKey;
    public static StringRequest getPostRequest(final Context mContext, final VolleyResponseListener responseListener) {
        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        final DatabaseHandler databaseHandlerfinal = new DatabaseHandler(mContext);
        final StringRequest request = new StringRequest(Request.Method.POST, "https://dgpublishing.jalnono.com/api/v1/oauth2/get_token/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Token token = new Gson().fromJson( String.valueOf(response), Token.class);
                            System.out.println("TOKEN accesstoken");
                            // insertToken runs before the listener is called, so the stored token
                            // is already updated when result code 17 is delivered.
                            ORMToken.getInstance(mContext).insertToken(token);
                            responseListener.onResponse(token, 17);
                        } catch (Exception e) {
                            System.out.println(e.toString());
                            responseListener.onError(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(responseListener!=null){
                            responseListener.onError(error.toString());
                        }
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                try {
                    // Random code whose SHA-256 hash is sent as the signature; the code itself is kept locally
                    Xeger generator = new Xeger("[A-Za-z0-9_.~]{43,128}");
                    String code =   generator.generate();
                    MessageDigest digest =null;
                    digest = MessageDigest.getInstance("SHA-256");


                    digest.update(code.getBytes());
                    String encryptedData  = Utils.bytesToHexString( digest.digest() );

                     // Each call to getParams makes a fresh code and overwrites "aut", so the
                     // stored code matches the most recently built body.
                     Preferences.put("aut",code,mContext);

                    params.put("grant_type","client_credentials");
                    // The client id and secret are decoded at runtime by Utils.dc; if anything in
                    // this block throws, the exception is printed and the map, possibly empty, is
                    // still returned and sent.
                    params.put("client_id" , Utils.dc("Gaxa1s0wJZSLTyNFyjGBiA=="));
                    params.put("client_secret",Utils.dc("NdUqBmnt3YmeoyH9lkHlwT=="));
                    params.put("signature",encryptedData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Matches the form encoding Volley's StringRequest uses when it turns the params
                // map into the request body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        return request;
    }
    /**
     * Parses s as a base-36 number and drops the first byte of its two's-complement form; e.g.
     * "e7" is 511, whose bytes [0x01, 0xFF] become [0xFF]. "0" yields an empty array, and an empty
     * string throws NumberFormatException.
     */
    public static byte[] stringToBytes(String s){
        BigInteger bi = new BigInteger(s, 36);
        byte[] data = bi.toByteArray();
        data = Arrays.copyOfRange(data, 1, data.length);
        return data;
    }
    public static void setPrivateKeyString(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte [] encoded = stringToBytes(key);
        // The bytes must be a PKCS#8 DER encoding; otherwise generatePrivate throws
        // InvalidKeySpecException and mPrivateKey keeps its previous value.
        PKCS8EncodedKeySpec keySpecpvt = new PKCS8EncodedKeySpec(encoded);
        mPrivateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpecpvt);
    }
    public static String readTextFile( InputStream inputStream) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte buf[] = new byte[1024];
        int len;

        try {

            // Copies in 1 KB chunks until read returns -1; the input stream is closed here, so
            // callers must not reuse it, and the result is decoded with the platform default
            // charset.
            while ((len = inputStream.read(buf)) != -1) {

                outputStream.write(buf, 0, len);

            }

            outputStream.close();

            inputStream.close();

        } catch (IOException e) {
        }

        return outputStream.toString();

    }

    public  static void openFromDiskPrivateKey(Context c) throws InvalidKeySpecException, NoSuchAlgorithmException, IOException
    {
        // Looks up a raw resource named "rsa" in the package "com.jalnono.devops"; if it is
        // missing, getIdentifier returns 0 and openRawResource throws Resources.NotFoundException.
        InputStream inputStream = c.getResources().openRawResource(c.getResources().getIdentifier(

                "rsa", "raw", "com.jalnono.devops"));

        String myData="";

        myData=readTextFile(inputStream);
        setPrivateKeyString(myData);
    }

     public String convertStreamToString(InputStream inputStream) throws Exception{
        // Lines are joined without their line breaks, so multi-line input comes back as a single
        // line.
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        while((line = bufferedReader.readLine()) != null){
            stringBuilder.append(line);
        }
        bufferedReader.close();
        return stringBuilder.toString();
    }

}
