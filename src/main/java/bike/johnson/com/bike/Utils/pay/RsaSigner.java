/*
 * Signs text with an RSA private key given as Base64-encoded PKCS#8 bytes and returns the
 * signature as Base64. The text is signed as UTF-8 bytes. Any exception while decoding the key,
 * building it or signing is printed, and null is returned.
 */
package bike.johnson.com.bike.Utils.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    public static String sign(String content, String privateKey) {
        String charset = "UTF-8";
        String signResult = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature
                    .getInstance("");
            signature.initSign(key);
            signature.update(content.getBytes(charset));
            signResult = Base64Codec.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signResult;
    }
}
