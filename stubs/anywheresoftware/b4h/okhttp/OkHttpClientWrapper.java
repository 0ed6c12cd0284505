// Stand-in for the B4A OkHttp library's request and response wrappers (OkHttpRequest, OkHttpResponse) that HttpJob holds.
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.AbsObjectWrapper;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpClientWrapper {

	/** A request being prepared: its builder, method and body; built when the job is submitted. */
	public static class OkHttpRequest extends AbsObjectWrapper<Request.Builder> {
		private String method = "GET";
		private byte[] data;
		private String contentType;

		public void Initialize(String url) {
			setObject(new Request.Builder().url(url));
			method = "GET";
			data = null;
			contentType = null;
		}

		public void InitializePost2(String url, byte[] data) {
			Initialize(url);
			method = "POST";
			this.data = data;
			contentType = "application/x-www-form-urlencoded";
		}

		public void InitializePut2(String url, byte[] data) {
			InitializePost2(url, data);
			method = "PUT";
		}

		public void InitializeDelete(String url) {
			Initialize(url);
			method = "DELETE";
		}

		public void SetContentType(String contentType) {
			this.contentType = contentType;
		}

		public Request build() {
			RequestBody body = data == null ? null
					: RequestBody.create(contentType == null ? null : MediaType.parse(contentType), data);
			return getObject().method(method, body).build();
		}
	}

	/** The status line of a response (its body is read by the job). */
	public static class OkHttpResponse extends AbsObjectWrapper<okhttp3.Response> {
		public int getStatusCode() {
			if (getObject() == null)
				throw new RuntimeException("Object should first be initialized (OkHttpResponse).");
			return getObject().code();
		}
	}
}
