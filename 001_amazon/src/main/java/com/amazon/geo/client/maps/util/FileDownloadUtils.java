package com.amazon.geo.client.maps.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Stateless helpers that fetch a URL with a blocking HTTP GET and store the body on disk through
 * FileUtils.writeToFile, so a partly written download stays in a ".temp" sibling rather than the
 * target.
 */
public class FileDownloadUtils {
	
	private static final String TAG = MapsLog.getTag(FileDownloadUtils.class);
	
	/**
	 * Downloads a file from the given URL to the given file location
	 * provided that the file at that location does not already exist.
	 * @param downloadUrl the URL endpoint for downloading the file
	 * @param writeFile the location that the downloaded file will be written to
	 * @throws IOException if we have problems reading from the input stream and
	 * writing to the file.
	 * @throws HttpException if the get request responds with an http status code other
	 * than 200.
	 * @throws NetworkConnectivityException if the connection stream is closed unexpectedly
	 */
	public static void downloadFileIfNotOnDevice(URL downloadUrl, File writeFile)
			throws IOException, HttpException, NetworkConnectivityException {
		// Only existence is checked, not content or size, so a truncated or stale file at this
		// path is kept and never fetched again.
		if (!writeFile.exists()) {
			downloadFile(downloadUrl, writeFile);
		}
	}

	/**
	 * Downloads a file from the given URL to the given file location
	 * provided that the file at that location does not already exist.
	 * @param downloadUrl the URL endpoint for downloading the file
	 * @param writeFile the location that the downloaded file will be written to
	 * @param checksumAlgo the checksum algorithm that we need to perform on the file
	 * @return the checksum of the file or null if the file already exists.
	 * @throws IOException if we have problems reading from the input stream and
	 * writing to the file.
	 * @throws NoSuchAlgorithmException if the given checksum algorithm can not be found
	 * @throws HttpException if the get request responds with an http status code other
	 * than 200.
	 * @throws NetworkConnectivityException if the connection stream is closed unexpectedly
	 */
	public static byte[] downloadFileIfNotOnDevice(URL downloadUrl, File writeFile, String checksumAlgo) 
			throws IOException, NoSuchAlgorithmException, HttpException, NetworkConnectivityException { 
		// A null return means no download happened; callers cannot tell an existing file apart
		// from a fresh one except by this null.
		return (!writeFile.exists()) ? downloadFile(downloadUrl, writeFile, checksumAlgo) : null;
	}

	/**
	 * Downloads a file specified by the given URL and writes it to the specified location
	 * @param downloadUrl the URL endpoint for the file to be downloaded
	 * @param writeFile the location that the downloaded file will be written to.
	 * @throws HttpException if the get request responds with an http status code other
	 * than 200
	 * @throws IOException if we have problems reading from the response input stream or
	 * writing to the file
	 * @throws NetworkConnectivityException if the connection stream is closed unexpectedly
	 */
	public static void downloadFile(URL downloadUrl, File writeFile) throws HttpException,
			IOException, NetworkConnectivityException {
		try {
			MapsLog.debug(TAG, "Downloading " + downloadUrl.toString());
			// Any status other than 200 throws HttpException here, so nothing is written and the
			// target file is left as it was.
			final HttpResponse response = makeHttpGetRequest(downloadUrl);
			final HttpEntity entity = response.getEntity();
			// writeToFile closes the entity stream in its finally block, so the response body is
			// released even when writing fails.
			FileUtils.writeToFile(entity.getContent(), writeFile);
			MapsLog.debug(TAG, "Written to " + writeFile.getAbsolutePath());
		} catch (StreamUnexpectedlyClosedException e) {
			// Read failures on the response stream are reported as connectivity problems, while
			// write failures on the local file stay plain IOExceptions.
			throw new NetworkConnectivityException(e);
		}
	}
	
	/**
	 * Downloads the file from the given URL and does a check sum on it. The file
	 * gets written to the specified location.
	 * @param downloadUrl the URL endpoint for the file to be downloaded
	 * @param writeFile the location that the downloaded file will be written to.
	 * @param checkSumAlgo the check sum algorithm we should perform on the file
	 * @return the check sum of the file
	 * @throws HttpException if the get request responds with an http status code other
	 * than 200
	 * @throws IOException if we have problems reading from the response input stream or
	 * writing to the file
	 * @throws NoSuchAlgorithmException if the check sum algorithm does not exist
	 * @throws NetworkConnectivityException if the connection stream is closed unexpectedly
	 */
	public static byte[] downloadFile(URL downloadUrl, File writeFile, String checkSumAlgo) 
			throws NetworkConnectivityException, HttpException, IOException, NoSuchAlgorithmException { 
		try {
			MapsLog.debug(TAG, "Downloading " + downloadUrl.toString());
			final HttpResponse response = makeHttpGetRequest(downloadUrl);
			final HttpEntity entity = response.getEntity();
			// The body goes to disk first and is then read back for the digest, so the checksum
			// reflects what was actually stored.
			FileUtils.writeToFile(entity.getContent(), writeFile);
			MapsLog.debug(TAG, "Written to " + writeFile.getAbsolutePath());
			// A null algorithm name falls back to SHA-1 inside checkSum.
			return FileUtils.checkSum(writeFile, checkSumAlgo);
		} catch (StreamUnexpectedlyClosedException e) {
			throw new NetworkConnectivityException(e);
		}
	}
			
	/**
	 * Helper method that performs an http get request on the given URL and returns
	 * the response
	 * @param endpoint the URL end point for the get request
	 * @return the http response from the get request
	 * @throws NetworkConnectivityException if the get request encounters a network failure
	 * @throws HttpException if the http response has a status code other than 200
	 */
	private static HttpResponse makeHttpGetRequest(URL endpoint) throws NetworkConnectivityException, HttpException {
		try {
			// A new client is built for every request and is never shut down here.
			final HttpClient httpClient = new DefaultHttpClient();

			final HttpGet httpGet = new HttpGet(endpoint.toString());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			final int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
			if (httpResponseCode != HttpStatus.SC_OK) {
				// Redirects that the client does not follow, and 204 or 206 replies, all count as
				// failures because only exactly 200 passes.
				throw new HttpException("GET requested responded with HTTP Status Code " + httpResponseCode);
			}
			return httpResponse;
		} catch (IOException ioe) {
			// IOException from execute covers connection and protocol errors; HttpException from
			// the status check is not caught and reaches the caller unchanged.
			throw new NetworkConnectivityException(ioe);
		}	
	}
}
