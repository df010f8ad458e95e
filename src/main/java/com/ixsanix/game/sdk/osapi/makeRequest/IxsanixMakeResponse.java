/*
 * Decodes a makeRequest reply with JSONIC into an IxsanixMake holding the body and rc of the first
 * top-level entry. loadJson always creates a new IxsanixMake, so after it runs getMake is not
 * null, though its fields stay unset when the reply failed.
 */
package com.ixsanix.game.sdk.osapi.makeRequest;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * テキスト調達APIのためのレスポンスです。
 */
@SuppressWarnings("unchecked")
public class IxsanixMakeResponse extends IxsanixResponse<IxsanixMakeRequest> {
	private IxsanixMake make;
	
    public IxsanixMakeResponse(IxsanixMakeRequest request, IHttpResponse response) throws IOException {
        super(request, response);
    }
    
    public IxsanixMake getMake() {
		return make;
	}
    
    @Override
    protected void loadJson(final String json) {
    	make = new IxsanixMake();
    	HashMap<String, Object> map;
    	if (isSuccess()) {
    		// Text before the first "{" is cut off, so a prefix in front of the JSON object does
    		// not reach the decoder.
    		map = (HashMap<String, Object>) JSON.decode(json.substring(json.indexOf("{")));
    		
    		// 最初のエントリを取得
    		HashMap<String, Object> firstEntry = null;
    		// Only the first value from the map's iteration is used; the key itself is ignored.
    		for (Map.Entry<String, Object> elem : map.entrySet()) {
    			firstEntry = (HashMap<String, Object>) elem.getValue();
    			break;
    		}
    		
    		if (firstEntry != null) {
    			// nullでないなら値を取得
    			make.setBody((String) firstEntry.get("body"));
    			// JSONIC returns JSON numbers as BigDecimal; intValue drops any fraction, so 200.7
    			// becomes 200.
    			BigDecimal decimal = (BigDecimal) firstEntry.get("rc");
    			make.setRc(decimal.intValue());
    		}
    	}
    }
    
}
