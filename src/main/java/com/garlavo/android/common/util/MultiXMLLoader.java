package com.garlavo.android.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.w3c.dom.Document;

/**
 * The helper class for loading several XML documents in parallel. 
 * 
 * 
 */
public class MultiXMLLoader {

	private String[]	mUrls;
	private String[]	mKeys;
	private int			mSize;

	public MultiXMLLoader(String[] urls) {
		// The URLs serve as their own keys.
		init(urls, urls);
	}

	public MultiXMLLoader(String urlPrefix, String[] urlSuffixArray) {
		String[] urls;
		int size = urlSuffixArray != null ? urlSuffixArray.length : 0;

		// With zero or one suffix, the key is the full URL. With several suffixes, the keys are
		// the suffixes themselves. For example, prefix "a/" with ["b"] gives key "a/b", and with
		// ["b","c"] gives keys "b" and "c".
		if (size <= 1) {
			String url = size == 0 ? urlPrefix : urlPrefix
					+ urlSuffixArray[0];
			urls = new String[] {
				url
			};
			init(urls, urls);
		}
		else {
			urls = new String[size];
			for (int i = 0; i < size; i++) {
				urls[i] = urlPrefix + urlSuffixArray[i];
			}
			init(urls, urlSuffixArray);
		}
	}

	private void init(final String[] urls, final String[] keys) {
		this.mUrls = urls;
		this.mKeys = keys;
		this.mSize = urls != null ? urls.length : 0;
	}

	/**
	 * Requests and loads the Document objects from the network. This method is
	 * <b>not</b> expected to invoke on the UI thread.
	 * 
	 * @return Map of keys to loaded XML documents. Returns null if failed to load.
	 */
	public Map<String, Document> load() {
		if (mSize == 0) {
			return null;
		}
		else {
			Map<String, Document> feeds = new HashMap<String, Document>();
			// A single URL loads on the calling thread without a pool, and a failure leaves its
			// key absent.
			if (mSize == 1) {
				try {
					String url = mUrls[0];
					Document document = DOMUtil.parse(url);
					feeds.put(mKeys[0], document);
				}
				catch (Exception xeptn) {}
			}
			else {
				// There is one thread per URL. Futures are read in submit order, so mKeys[i] stays
				// paired with mUrls[i].
				ExecutorService threadPool = Executors.newFixedThreadPool(mSize);
				ArrayList<Future<Document>> results = new ArrayList<Future<Document>>();
				int i;

				for (i = 0; i < mSize; i++) {
					results.add(threadPool.submit(new FeedCallable(mUrls[i])));
				}

				for (i = 0; i < mSize; i++) {
					try {
						Future<Document> futureDocument = results.get(i);
						// FeedCallable returns null on failure, and a failed load leaves its key
						// absent, as in the single-URL case.
						Document document = futureDocument.get();
						if (document != null)
							feeds.put(mKeys[i], document);
					}
					catch (Exception xeptn) {}
				}

				// This runs only after every get has returned, so no task is still running.
				threadPool.shutdown();
			}

			// Callers get null, never an empty map.
			return feeds.isEmpty() ? null : feeds;
		}
	}

	private class FeedCallable implements Callable<Document> {

		private final String	mUrl;

		public FeedCallable(String url) {
			mUrl = url;
		}

		@Override
		public Document call() throws Exception {
			Document document = null;
			if (!StringUtil.isBlankSpace(mUrl)) {
				try {
					document = DOMUtil.parse(mUrl);
				}
				catch (Exception xeptn) {}
			}
			return document;
		}
	}

}
