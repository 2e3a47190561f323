/*
 * Finds the device's own IPv4 address without any network call by walking its network interfaces.
 * Interfaces that are down or loopback are skipped, and the first non-loopback IPv4 address found
 * is returned. When nothing matches or the listing fails, it returns the loopback text.
 */
package cn.com.beltaren.util.async;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The device's own IPv4 address, read from its network interfaces (no outside call). Sent to the
 * service as loginIP / ip. Callers run it on a worker thread.
 */
public class IpAddressUtil {

	/**
	 * The first IPv4 address of an interface that is up and not loopback; "127.0.0.1" when there
	 * is none.
	 */
	public static String getIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces returns null when the device has no interfaces, so the loop is
			// guarded for that case.
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				if (!networkInterface.isUp() || networkInterface.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 addresses are skipped. The first match wins, so the result depends on
					// the order in which the system lists interfaces and addresses.
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	public static String getIp(Context context) {
		return getIpAddress(context);
	}
}
