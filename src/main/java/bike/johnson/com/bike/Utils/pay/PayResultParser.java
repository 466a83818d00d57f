/*
 * Copies the two fields of the payment SDK's result map into getters.
 */
package bike.johnson.com.bike.Utils.pay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果表：resultStatus（9000 成功，8000 处理中）和 result。
 */
public class PayResultParser {
    private String resultStatus;
    private String result;

    public PayResultParser(Map<String, String> rawResult) {
        // A missing key leaves its field null; the status code stays a string.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
