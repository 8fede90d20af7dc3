/*
 * Wraps a list of news, kept as passed rather than copied, and answers per-slot lookups; check
 * existNews(k) first, since each getter calls get(k) and throws past the end.
 */
package cn.jalmetia.eight.bean;

import java.util.List;

/**
 * One pager page: up to six news, read by slot.
 */
public class ZakerPage {
	private List<News> news;

	public ZakerPage(List<News> news) {
		this.news = news;
	}

	public boolean existNews(int k) {
		return k < news.size();
	}

	public String getNewsId(int k) {
		return news.get(k).getId();
	}

	public String getNewsTitle(int k) {
		return news.get(k).getTitle();
	}

	public String getNewsPictUrl(int k) {
		return news.get(k).getPictUrl();
	}

	public String getNewsContent(int k) {
		return news.get(k).getContent();
	}
}
