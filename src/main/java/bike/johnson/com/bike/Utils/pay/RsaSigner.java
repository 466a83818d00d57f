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
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature
                    .getInstance("");
            signature.initSign(priKey);
            signature.update(content.getBytes(charset));
            signResult = Base64Codec.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signResult;
    }
}
