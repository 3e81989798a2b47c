/*
 * Serves from in-memory state on a system-chosen loopback port, so its replies prove nothing about
 * the real shop server. Handler lookup walks up from the runtime class and stops before ShopData.
 * The first class that declares NAME(Req) decides the result, and if that method does not return
 * Object the request gets a 404. The handler's Req then sets the status and any sid cookie, and
 * any exception becomes a 500 whose body is the exception text.
 */
package com.hr.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Test stand-in for the shop's server (not part of the app): an HTTP server on 127.0.0.1 with a
 * free port, answering under /jeeshop/api/v1.0/ from the state in ShopData. A request for NAME or
 * NAME.action goes to the method Object NAME(Req) of Catalog or Accounts; img/... answers a placeholder
 * PNG and page/N the HTML of news article N (the banner links).
 */
public class ShopServer extends Accounts {
	private static final byte[] PNG = png(64, 48);
	private HttpServer http;

	private ShopServer() {
	}

	public static ShopServer start() {
		try {
			final ShopServer s = new ShopServer();
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			s.http.createContext(ROOT, x -> s.serve(x));
			s.base = "http://127.0.0.1:" + s.port() + ROOT;
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** The code the SMS to this phone carries, as its owner reads it. */
	public String sms(String phone) {
		return captchas.get(phone);
	}

	private void serve(HttpExchange x) throws IOException {
		String name = x.getRequestURI().getPath().replaceAll("/+", "/").substring(ROOT.length()).replaceAll("\\.action$", "");
		String type = "application/json;charset=UTF-8";
		byte[] out;
		int status = 200;
		try {
			Req r = new Req(x.getRequestMethod(), x.getRequestURI().getRawQuery(),
					new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), x.getRequestHeaders().getFirst("Cookie"));
			Method h = handler(name);
			if (name.startsWith("img/")) {
				out = PNG;
				type = "image/png";
			} else if (name.matches("page/[1-9]\\d{0,3}") && Integer.parseInt(name.substring(5)) <= news.size()) {
				Map<String, Object> n = news.get(Integer.parseInt(name.substring(5)) - 1);
				out = ("<html><body><img src=\"" + url(n.get("picture")) + "\"/>" + n.get("content") + "</body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			} else if (h != null) {
				out = JSON.writeValueAsBytes(h.invoke(this, r));
				status = r.status;
				if (r.session != null) x.getResponseHeaders().add("Set-Cookie", "sid=" + r.session + "; Path=/");
			} else {
				status = 404;
				out = "{}".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	private Method handler(String name) {
		for (Class<?> c = getClass(); c != ShopData.class; c = c.getSuperclass())
			try {
				Method m = c.getDeclaredMethod(name, Req.class);
				m.setAccessible(true);
				return m.getReturnType() == Object.class ? m : null;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		return null;
	}

	/** A plain light grey RGB PNG. */
	private static byte[] png(int w, int h) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int i = 0; i < raw.length; i++) raw[i] = (byte) (i % (1 + 3 * w) == 0 ? 0 : 0xD8);
		ByteArrayOutputStream z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		o.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		o.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		o.writeBytes(t);
		o.writeBytes(data);
		o.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
