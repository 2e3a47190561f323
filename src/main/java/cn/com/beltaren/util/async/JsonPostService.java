/*
 * Sends one SOAP request to AppConfig.serviceUrl and pulls a text result out of the reply.
 * requestSoap builds the envelope by string concatenation, with AppConfig credentials in the
 * header and one element per map entry in the body, POSTs it and, on HTTP 200, hands the response
 * stream to parseResult. Failures are logged and give null rather than an exception; post is a
 * second name for requestSoap.
 */
package cn.com.beltaren.util.async;

import android.util.Log;
import android.util.Xml;

import cn.com.beltaren.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class JsonPostService {
	
	public static String requestSoap(String strSoapMethod,Map params){
		// Stays null when the response code is not 200, when parsing fails, or on any I/O error or
		// timeout.
		String strResultJson = null;

		HttpURLConnection httpUrlConnection = null;
		try {
			URL url = new URL(AppConfig.serviceUrl);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setConnectTimeout(15000);// 设置连接主机超时（单位：毫秒）
			String xmlInfo = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
			xmlInfo += " <soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
			xmlInfo += " <soap:Header>";
			xmlInfo += " <MXSoapHeader xmlns=\"http://service.example/\">";
			xmlInfo += " <Username>" + AppConfig.username + "</Username>";
			xmlInfo += "  <Password>" + AppConfig.password + "</Password>";
			xmlInfo += "  </MXSoapHeader>";
			xmlInfo += " </soap:Header>";
			xmlInfo += " <soap:Body>";
			// Each parameter becomes its own child element, its value XML-escaped. The method
			// name and credentials are inserted as they are.
			xmlInfo += "   <" + strSoapMethod + " xmlns=\"http://service.example/\">";
			for (Object key : params.keySet()) {
				// String.valueOf turns a null value into the text null; key names are not escaped,
				// so they must be valid element names.
				xmlInfo += " <" + key + ">" + escapeXml(String.valueOf(params.get(key))) + "</" + key + ">";
			}
			xmlInfo += "  </" + strSoapMethod + ">";
			xmlInfo += "  </soap:Body>";
			xmlInfo += "  </soap:Envelope>";
			byte[] bytxmlParams = xmlInfo.getBytes();
			httpUrlConnection.setRequestProperty("Content-Type",
					"text/xml; charset=utf-8");
			httpUrlConnection.setRequestProperty("soapActionString",
					AppConfig.soapActionPrefix + strSoapMethod);
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			OutputStream outputStream = httpUrlConnection.getOutputStream();
			outputStream.write(bytxmlParams);
			outputStream.close();
			int intCode = httpUrlConnection.getResponseCode();
			
			Log.e("tkz","code：："+intCode);
			if (intCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = httpUrlConnection.getInputStream();
				try {
					// parseResult throws XmlPullParserException for malformed XML, and nextText
					// does too when the result element has child elements; either way the result
					// stays null.
					strResultJson = parseResult(inputStream, strSoapMethod);
					Log.e("tkz","解析xml得到：：：："+strResultJson);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					Log.e("tkz","解析xml出错：："+e.toString());
				} 

			}
			httpUrlConnection.disconnect();
		}catch (SocketTimeoutException e) {
			Log.e("tkz","eeee::::::链接服务器超时。" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("tkz","eeee::::::访问服务器出错" + e.toString());
		}
		return strResultJson;		
	}
	
	/**
	 * The name SendPostRunnable uses for requestSoap.
	 */
	public static String post(String strSoapMethod, Map params) {
		return requestSoap(strSoapMethod, params);
	}

	/**
	 * Replaces the five XML special characters with entities, e.g. a<b&c becomes a&lt;b&amp;c; all
	 * other characters pass through unchanged.
	 */
	static String escapeXml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Walks the whole document and keeps the text of the last element named after the method plus
	 * Result, e.g. GetUserResult for GetUser; returns an empty string when no such element
	 * appears.
	 */
	public static String parseResult(InputStream inputStream,
			String strSoapMethod) throws XmlPullParserException, IOException {
		String strtag = strSoapMethod + "Result";
		String strResultJson = "";
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inputStream, "utf-8");
		int intEvent = pullParser.getEventType();
		while (intEvent != XmlPullParser.END_DOCUMENT) {
			switch (intEvent) {
			case XmlPullParser.START_DOCUMENT:
				Log.e("tkz","XmlPullParser.START_DOCUMENT");
				strResultJson="";
				break;
			case XmlPullParser.START_TAG:
				Log.e("tkz","XmlPullParser.START_TAG");
				if (strtag.equals(pullParser.getName())) {
					strResultJson = pullParser.nextText();
					Log.e("tkz", "ResultJson::"+strResultJson.toString());
				}
				break;
			case XmlPullParser.END_TAG:
				Log.e("tkz","XmlPullParser.END_TAG");
				break;
			}
			intEvent = pullParser.next();
		}
		return strResultJson;
	}
}
