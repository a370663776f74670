/*
 * Shows a web page in a WebView, with a bottom bar for commenting on, liking and sharing it.
 * onCreate first loads the page from the intent extras "web_url" and "title". If that fails, the
 * activity finishes and skips the rest of setup. Comment and like actions go through a
 * CommentListener, which onCreate sets to ThreadModel's instance, and each answers through an
 * ICallback. A successful comment sets _isReplyAction and reloads the page, so that when loading
 * reaches 100 the view scrolls to the bottom. A like result updates "is_like" in the activity's
 * Argument, redraws the button and posts an OnUpdateThread notification.
 */
package com.fendatia.component.web;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.eventbus.EventTypes;
import com.fendatia.app.eventbus.Notification;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.component.chat.CommentDialog;
import com.fendatia.features.thread.model.ThreadModel;
import com.fendatia.features.thread.model.ThreadResponse;

import java.io.File;
import java.util.Date;

import land.base.ICallback;
import land.util.Animator;
import land.util.Argument;
import land.util.Tracer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractiveWebActivity extends BaseTitleBarActivity {
	/**
	 * progressBar shows the load percentage while it is below 100 and is hidden at 100.
	 */
	@ViewDesc(viewId = R.id.progress_bar)
	public ProgressBar progressBar;
	@ViewDesc(viewId = R.id.web_view)
	public WebView webView;
	@ViewDesc(viewId = R.id.rl_comment)
	private RelativeLayout rl_comment;

	@ViewDesc(viewId = R.id.bt_share)
	private ImageButton bt_share;

	// /是否是回复评论类型，如果是，则需要回调刷新后，webview滚动到底部,显示回复的评论
	private boolean _isReplyAction;

	@Override
	protected String getTitleText() {
		// Reads the "title" extra, which assumes the intent carries extras.
		return getArgumentTitle();
	}

	@Override
	protected int titleRightIsShow() {
		// Returning View.GONE hides the right-hand title button, which matches the empty
		// titleRightClick below.
		return View.GONE;
	}

	@Override
	protected void titleRightClick() {

	}

	@Override
	protected int getLayout() {
		return R.layout.interactive_web;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadWebPage has already called finish() when it returns false, so view lookup and
		// listener setup are skipped for an activity that is closing.
		boolean res = loadWebPage();
		if (!res) {
			return;
		}

		initView();
		setupShareButton();

		// This must run before the like button can be clicked, because likeOrNot calls
		// commentlistener without a null check.
		commentlistener = ThreadModel.getInstance();
		setupLikeButton();

	}

	private void initView() {
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		rl_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCommentDialog();
			}
		});
		// With no Argument, the like button is hidden and the margin adjustment below is skipped,
		// so the layout's own margins apply.
		if (getArgument() == null) {
			findViewById(R.id.bt_like).setVisibility(View.GONE);
			return;
		}

		// Only the presence of the "is_static" key counts, not its value. Static pages hide the
		// comment bar with INVISIBLE and let the WebView take the full area; other pages keep a
		// 45-pixel bottom margin for the bar.
		if (getArgument().get("is_static") != null) {
			// 静态页面
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_comment_container);
			ll.setVisibility(View.INVISIBLE);

			// 让webview充满全屏
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView
					.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView
					.getLayoutParams();
			lp.setMargins(0, 0, 0, 45);
		}

	}

	/**
	 * getWebUrl and the other extra getters assume non-null extras. On the onCreate path,
	 * loadWebPage checks this before anything calls them.
	 */
	private String getWebUrl() {
		return getIntent().getExtras().getString("web_url");
	}

	private String getArgumentTitle() {
		return getIntent().getExtras().getString("title");
	}

	private String getBundleValue(String key) {
		return getIntent().getExtras().getString(key);
	}

	/**
	 * Configures the WebView and starts loading it. It returns false, after a toast and finish(),
	 * when the extras are missing or "web_url" is null or empty.
	 */
	private boolean loadWebPage() {
		if (getIntent().getExtras() == null) {
			finish();
			Toast.makeText(getApplicationContext(), "no web url", Toast.LENGTH_LONG).show();
			return false;
		}

		// 关闭缓存
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 获取url
		String url = getWebUrl();
		if (TextUtils.isEmpty(url)) {
			finish();
			Toast.makeText(getApplicationContext(), "no web url", Toast.LENGTH_LONG).show();
			return false;
		}

		Logger.d("url:%s", url);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置可以使用localStorage
		settings.setDatabaseEnabled(true);
		// 是否可以缩放
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setAppCacheEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		// 是否可以在缩放模式下查看
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setAllowFileAccess(true);
		// These two file-URL settings exist only from API 16, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// setMixedContentMode exists only from API 21.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setDatabasePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
		settings.setAppCachePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
		settings.setAppCacheMaxSize(Integer.MAX_VALUE);
		// 让WebView获焦
		webView.requestFocus();
		// Every navigation stays inside this WebView, and returning true stops it being handed to
		// another app. These follow-up loads go without the iapp header and the reload stamp.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; // 调用打开此页面
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so the page is never shown over a failed
				// TLS check.
				handler.cancel(); // 证书错误时取消加载
			}
		});
		// 如果不设置WebChromeClient，则网页的alert不会有效果
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				} else {
					progressBar.setVisibility(View.INVISIBLE);
					// This onPageFinished is the anonymous WebChromeClient's own helper, reached
					// only when progress hits 100, not the WebViewClient callback.
					onPageFinished(view, webView.getOriginalUrl());
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page's title replaces the bar title only when the intent supplied a "title"
				// extra.
				if (topTitle != null) {
					if (getArgumentTitle() != null) {
						topTitle.setText(title);
					}
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Shows JavaScript alerts as a native dialog, and returns true so the WebView shows
				// none of its own. Because it is not cancelable, the JsResult is settled only by OK
				// (confirm) or Cancel (cancel).
				new AlertDialog.Builder(InteractiveWebActivity.this).setMessage(message).setPositiveButton("OK", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).setCancelable(false).show();
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				scroll2BottomIfNeeds();

			}
		});
		loadWithiApp(webView, url);
		return true;
	}

	/**
	 * The flag is cleared on first use, so only the first completed load after a comment scrolls.
	 * The scroll is posted 200 ms later on a Handler bound to the calling thread's looper.
	 */
	private void scroll2BottomIfNeeds() {
		if (!_isReplyAction) {
			return;
		}
		_isReplyAction = false;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				webView.scrollTo(0, 1000000000);
			}
		}, 200);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 点击返回按钮的时候判断有没有上一页
		{
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		if (webView != null) {
			// Tears the WebView down in order: blank page, cleared history, detached from its
			// parent, then destroyed. Setting the field to null makes the guard above skip this on
			// any later call.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			// 清除历史记录
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy(); // 仅仅是释放资源
			webView = null;
		}
		super.onDestroy();
	}

	// 附加时间戳避免缓存，并带上iapp请求头加载
	private static void loadWithiApp(WebView webView, String url) {
		// Appends "reload=" plus the current time in milliseconds, so each call requests a
		// distinct URL; for example "page?id=5" becomes "page?id=5&reload=<millis>" and "page"
		// becomes "page?reload=<millis>".
		String reload = "" + new Date().getTime();
		url += (url.contains("?") ? "&" : "?") + "reload=" + reload;
		Logger.d("loadWithiApp:%s", url);
		// The map from Argument is passed as extra HTTP headers, here iapp: 1.
		webView.loadUrl(url, Argument.create("iapp", "1").getData());
	}

	/**
	 * A null url reloads the original "web_url" extra; each reload gets a new timestamp through
	 * loadWithiApp.
	 */
	private void refresh(String url) {
		if (url == null) {
			String webUrl = getWebUrl();
			loadWithiApp(webView, webUrl);
		} else {
			loadWithiApp(webView, url);
		}
	}

	// 显示评论dlg
	private void showCommentDialog() {
		// The text sent is forwarded only while a CommentListener is set; otherwise the send does
		// nothing.
		CommentDialog dlg = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
			@Override
			public void sendComment(String inputText) {
				// /用户点击了发送
				if (commentlistener != null) {
					onComment(inputText);
				}

			}
		});

		dlg.show(getSupportFragmentManager(), "comment");
	}

	// 集成回调
	private void onComment(String text) {
		// Sends the activity's Argument, or a new empty one, with the typed text under "content".
		Argument args = getArgument();
		if (args == null) {
			args = Argument.create();
		}
		args.put("content", text);
		// The loading indicator stays up until the callback fires, and the callback clears it
		// whatever the result.
		this.isLoading(true, "回复中...");
		commentlistener.onComment(this, args, new ICallback() {
			@Override
			public void onFire(Object data) {
				isLoading(false);
				// /评论成功后刷新页面
				if (data != null && (data instanceof Argument)) {
					((Argument) data).getString("url");
					_isReplyAction = true;
					refresh(null);

				} else if (data instanceof String) {
					ToastUtils.show(InteractiveWebActivity.this, (String) data);
				}
			}
		});
	}

	/**
	 * Set to ThreadModel's instance in onCreate; setCommentlistener can replace it later.
	 */
	private CommentListener commentlistener;

	// 带一个receiver
	public interface CommentListener {
		/**
		 * The activity passes itself as receiver and ignores the boolean return value; only the
		 * callback's data drives the UI.
		 */
		boolean onComment(Object receiver, Argument data, ICallback callback);

		// 点赞服务器--底层实现
		boolean onLikeThread(Object receiver, Argument data, ICallback callback);
	}

	public void setCommentlistener(CommentListener commentlistener) {
		this.commentlistener = commentlistener;
	}

	public CommentListener getCommentlistener() {
		return this.commentlistener;
	}

	// 点赞实现
	private void setupLikeButton() {
		ImageButton bt = (ImageButton) findViewById(R.id.bt_like);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				likeOrNot(view);
			}
		});
		// 初始化
		renderLikeButton(getArgument());
	}

	/**
	 * Draws the like drawable when "is_like" is exactly "1"; any other value, or no value, gives
	 * like_no. A null Argument leaves the button unchanged.
	 */
	private void renderLikeButton(Argument args) {
		if (args == null) {
			return;
		}
		ImageButton bt = (ImageButton) findViewById(R.id.bt_like);
		bt.setImageResource("1".equals(args.get("is_like")) ? R.drawable.like : R.drawable.like_no);
	}

	// 点赞,或者取消
	private void likeOrNot(final View view) {
		// The spin started here is stopped in the callback for every result, so a failed request
		// does not leave the button spinning.
		Argument args = getArgument();
		if (args == null) {
			args = Argument.create();
		}
		Animator.startSpinning(view);
		// 请求服务器,进行点赞,或者取消
		commentlistener.onLikeThread(this, args, new ICallback() {
			@Override
			public void onFire(Object data) {
				// 设置点赞效果
				Animator.stopSpin(view);
				// Converts the server's liked state into "1" or "0", stores it back through
				// setArgument so later renders and requests see it, then posts OnUpdateThread so
				// other screens can refresh.
				if (data != null && (data instanceof ThreadResponse.ThreadData)) {
					Tracer.d(data);
					boolean isLiked = ((ThreadResponse.ThreadData) data).userHasLikedIt();
					String val = isLiked ? "1" : "0";
					Argument args = getArgument();
					args.put("is_like", val);
					setArgument(args);
					renderLikeButton(getArgument());
					// 主界面刷新处理--发布广播
					NotifyCenter.post(new Notification(EventTypes.OnUpdateThread.name()));

				} else if (data instanceof String) {
					ToastUtils.show(InteractiveWebActivity.this, (String) data);
				}

			}
		});

	}

	// 点击实现分享功能
	private void setupShareButton() {
		// Shares the original "web_url" extra and title, not whatever page the WebView has
		// navigated to since.
		bt_share = (ImageButton) findViewById(R.id.bt_share);
		bt_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getWebUrl();
				shareWebPage(url);
			}
		});

	}

	private void shareWebPage(String url) {
		shareIt(url, getArgumentTitle());
	}

	private String getResourcesUri(@DrawableRes int resourceId) {
		Resources resources = getResources();
		String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
				resources.getResourcePackageName(resourceId) + '/' +
				resources.getResourceTypeName(resourceId) + '/' +
				resources.getResourceEntryName(resourceId);
		Toast.makeText(this, "Uri:" + uriPath, Toast.LENGTH_SHORT).show();
		return uriPath;
	}

	private void shareIt(String url, String message) {

		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, message);
			intent.putExtra(Intent.EXTRA_TEXT, url);
			startActivity(Intent.createChooser(intent, "来自万谱"));

		} catch (Exception e) {

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
			intent.putExtra(Intent.EXTRA_SUBJECT, message);
			intent.putExtra(Intent.EXTRA_TEXT, "测试内容");
			startActivity(Intent.createChooser(intent, "来自万谱"));
		}

	}

	// 可用,但我们暂时用不到
	public static Uri resourceToUri(Context context, int resID) {

		// Produces the same android.resource form as getResourcesUri, but as a Uri and without a
		// toast.
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
				context.getResources().getResourcePackageName(resID) + '/' +
				context.getResources().getResourceTypeName(resID) + '/' +
				context.getResources().getResourceEntryName(resID));
	}

	/**
	 * Shares myImage.png from the root of external storage as a file Uri.
	 */
	private void shareImage() {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		String imgUri = Environment.getExternalStorageDirectory() + "/myImage.png";

		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgUri)));
		startActivity(Intent.createChooser(share, "Share Image!"));
	}
	
	/**
	 * Delivered on the main thread while registered; what is posted while the screen is stopped
	 * arrives at its next onStart. Null events are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Notification ev) {
		Logger.d(ev);
		if (ev == null) {
			return;
		}
		if (EventTypes.OnUserChanged.name() == ev.getKey()) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop keeps the subscription to the time the
		// activity is visible.
		NotifyCenter.register(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		NotifyCenter.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
