/*
 * Wraps a single image URL string; toString prints it after the label url.
 */
package cn.com.beltaren.main.model2;

public class ImageUrl {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return "url : " + url;
		}
}
