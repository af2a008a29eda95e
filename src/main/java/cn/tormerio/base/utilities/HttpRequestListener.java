package cn.tormerio.base.utilities;

/**
 * Hears of the end of an AppsHttpRequest, on the main thread.
 */
public interface HttpRequestListener {

	/**
	 * responseData is the whole body of a 200 answer and may be empty.
	 */
	void httpRequestDidFinish(AppsHttpRequest httpRequest, String url, String responseData);

	/**
	 * error is the text of the exception.
	 */
	void httpRequestDidFail(AppsHttpRequest httpRequest, String error);
}
