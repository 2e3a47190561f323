// Stand-in for the app's SOAP web service (the single endpoint AppConfig.serviceUrl points at).
// A small in-memory replacement for tests and local runs, on a free loopback port.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Accepts a SOAP 1.1 POST, finds the method element in the body, calls the method registered under
 * that name with the element's children as named string parameters, and answers
 * {@code <MethodResponse><MethodResult>json</MethodResult></MethodResponse>}. An unknown method is
 * answered with HTTP 500 and a soap:Fault, as the service does. GET /photo/{name} serves uploaded
 * photos.
 */
public final class StubServer {

	/** One service method: named parameters in, the JSON result out. */
	public interface Method {
		JSONObject call(Map<String, String> params) throws Exception;
	}

	public static final String NAMESPACE = "http://service.example/";
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private static final Map<String, Method> METHODS = new ConcurrentHashMap<String, Method>();
	private static HttpServer server;
	private static String baseUrl;

	static {
		Accounts.register();
		Shop.register();
		Media.register();
		Home.register();
		Profile.register();
		Featured.register();
		Sleep.register();
		Messages.register();
		Bbs.register();
		Tasks.register();
	}

	private StubServer() {
	}

	public static void register(String name, Method method) {
		METHODS.put(name, method);
	}

	/** Starts the server once (fresh state) and returns the service URL. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			Accounts.reset();
			Shop.reset();
			Home.reset();
			Profile.reset();
			Featured.reset();
			Sleep.reset();
			Messages.reset();
			Bbs.reset();
			Tasks.reset();
			InetAddress loopback = InetAddress.getLoopbackAddress();
			server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
			server.createContext("/", StubServer::handle);
			server.start();
			baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
		}
		return baseUrl + "/Service.asmx";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The SMS code the stub last made for this phone (the stub's own call; tests read it). */
	public static String smsCodeFor(String phone) {
		return Accounts.smsCodeFor(phone);
	}

	static String baseUrl() {
		return baseUrl;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			if (Media.serve(exchange)) {
				return;
			}
			if ("GET".equals(exchange.getRequestMethod())
					&& exchange.getRequestURI().getPath().startsWith("/photo/")) {
				String name = exchange.getRequestURI().getPath().substring("/photo/".length());
				byte[] photo = Accounts.photo(name);
				send(exchange, photo == null ? 404 : 200, "image/jpeg",
						photo == null ? new byte[0] : photo);
				return;
			}
			Element call = methodElement(readAll(exchange.getRequestBody()));
			String name = call == null ? "" : call.getLocalName();
			Method method = METHODS.get(name);
			if (method == null) {
				send(exchange, 500, "text/xml; charset=utf-8", fault("soap:Client",
						"Server did not recognize the value of HTTP Header SOAPAction: "
								+ exchange.getRequestHeaders().getFirst("soapActionString") + "."));
				return;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			String result = method.call(params).toString();
			String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
					+ "<" + name + "Response xmlns=\"" + NAMESPACE + "\">"
					+ "<" + name + "Result>" + escape(result) + "</" + name + "Result>"
					+ "</" + name + "Response></soap:Body></soap:Envelope>";
			send(exchange, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(exchange, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
		}
	}

	/** The first element child of soap:Body, or null. */
	private static Element methodElement(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		NodeList bodies = doc.getElementsByTagNameNS(SOAP_NS, "Body");
		if (bodies.getLength() == 0) {
			return null;
		}
		for (Node n = bodies.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static byte[] fault(String code, String text) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
				+ "<faultcode>" + code + "</faultcode><faultstring>" + escape(text)
				+ "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
