/*
 * Scrolls comment items from right to left across four stacked rows inside a container. A Timer
 * ticks every few hundred milliseconds. Each tick holds a lock on the layout and places at most
 * one queued inserted item and the next item from itemList, each only on a row that is free.
 * addDanmu builds and measures the item, then posts the view add and an ObjectAnimator start to
 * the UI thread. The animator frees the row once the item has fully entered and removes the view
 * when it leaves or is cancelled. start always calls stop first, and the two share the timer, the
 * row locks, position and animList.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.widgets.DGBaseFrameLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.valratro.bigapple.lib.asynctask.helper.CompatibleAsyncTask;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BarrageLayout extends DGBaseFrameLayout {

	ImageView closeIv;
	ReaderActivity act;
	FrameLayout container;
	Button sendBarrageBtn;

	Timer timer;
	/**
	 * Index in itemList of the last item placed; -1 means none yet, so the first tick shows index
	 * 0.
	 */
	int position = -1;
	List<TsukkomiInfo> itemList;
	/**
	 * Items added through addInsertDanmu that are not yet on a row; a Vector because the UI thread
	 * adds to it while the timer thread reads and removes.
	 */
	Vector<TsukkomiInfo> insertList = new Vector<TsukkomiInfo>();
	/**
	 * Running animators, added on the UI thread when started and removed by their own end or
	 * cancel listener.
	 */
	List<Animator> animList = new ArrayList<Animator>();
	/**
	 * Height of one row, and the exact height each item is measured to.
	 */
	int averageHeight;
	int offsetHeight;
	BarrageListener barrageListener;
	float scale;

	public static final int SPEED_Default = 0;
	public static final int SPEED_SLOW = 1;
	public static final int SPEED_FAST = 2;
	int speedType;
	/**
	 * Timer period in ms, set by start from G_SPEED_S, G_SPEED_M or G_SPEED_F to match speedType.
	 */
	long speed;

	static final long SPEED_F = 2500;
	static final long SPEED_M = 3000;
	static final long SPEED_L = 3500;

	static final long G_SPEED_F = 400;
	static final long G_SPEED_M = 500;
	static final long G_SPEED_S = 600;

	/**
	 * Base scroll speeds: addDanmu divides the travel distance by one of these and then by scale
	 * to get seconds, so on-screen speed grows with scaledDensity.
	 */
	static final int V_F = 160;
	static final int V_M = 130;
	static final int V_S = 100;

	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_NATURE = 1;
	public static final int STYLE_MISTERY = 2;



	public BarrageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarrageLayout(Context context) {
		super(context);
	}

	@Override
	protected void dgInit() {
		act = (ReaderActivity) getContext();
		inflate(getContext(), R.layout.widgets_reader_barrage, this);
		closeIv = (ImageView) $(R.id.iv_close);
		sendBarrageBtn = (Button) $(R.id.btn_send_barrage);
		container = (FrameLayout) $(R.id.container);
		closeIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		// One row is a quarter of this dimension, giving four rows to match the four row locks;
		// e.g. if R.dimen.dp_200 is 400 px and R.dimen.dp_2 is 4 px, rows are 100 px and row 2
		// starts at 204.
		averageHeight = (int) (getResources().getDimension(R.dimen.dp_200) * 0.25f);
		offsetHeight = (int) getResources().getDimension(R.dimen.dp_2);

		sendBarrageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from reading the current page's book and chapter ids or from
				// opening the input is caught and dropped, leaving the input in whatever state it
				// had reached.
				try {
					act.getRecommentLayout().setVisibility(VISIBLE);
					act.getRecommentLayout().showInput();
					act.getRecommentLayout().configTitle("写吐槽");
					act.getRecommentLayout().configNoNameHint("吐槽这一段（50字以内）");
					act.getRecommentLayout().configSelectReply("可选吐槽:");
					String chapter_id = String.valueOf(act.getPage().v1.getPage().chapterInfo.getChapter_id());
					String book_id = String.valueOf(act.getPage().v1.getPage().bookInfo.getBook_id());
					act.getRecommentLayout().sendDanMu(chapter_id,book_id);
				} catch (Exception e) {
				}
			}
		});

		// scaledDensity is the divisor in addDanmu's duration formula.
		scale = getContext().getResources().getDisplayMetrics().scaledDensity;
		updateViews();
	}

	/**
	 * Hides the layout, tears down the timer, animations and views through stop, and then tells
	 * the listener.
	 */
	void close() {
		setVisibility(GONE);
		stop();
		if (barrageListener != null) {
			barrageListener.onBarrageClose(this);
		}
	}

	void stopRunHorseLight() {
	}

	void startRunHorseLight() {
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public void setBarrageListener(BarrageListener barrageListener) {
		this.barrageListener = barrageListener;
	}

	/**
	 * Task picks queued items up on its ticks. If the layout is visible and no timer is running,
	 * playback starts with a copy of the queue as the item list, so the new item also joins the
	 * regular rotation.
	 */
	public void addInsertDanmu(TsukkomiInfo item) {
		insertList.add(item);
		if (getVisibility() == VISIBLE && timer == null) {
			start(new ArrayList<TsukkomiInfo>(insertList));
		}
	}

	public void setItemList(List<TsukkomiInfo> itemList) {
		this.itemList = itemList;
	}

	/**
	 * Returns false and does nothing while the row is still held by an item that is entering;
	 * otherwise it claims the row and returns true. It runs on the timer thread, so the view is
	 * built and measured here while container.addView and anim.start are posted to the UI thread.
	 * A layer outside 0 to 3 is never reported as locked, and no lock is stored for it.
	 */
	public boolean addDanmu(TsukkomiInfo item, int layer) {
		boolean hasAdd = false;
		if (!layerLock(layer)) {
			int offTop = offsetHeight + averageHeight * layer;
			LogUtils.d("++++++++++to");
			final DanmuItem danmu = new DanmuItem(getContext(), item);
			danmu.setTag("xx");
			danmu.text.setText(item.getTsukkomi_content());
			// An item still waiting in insertList is removed from the queue here and drawn in the
			// primary color, so later ticks don't place it again from the queue.
			if (insertList.contains(item)) {
				insertList.remove(item);
				danmu.text.setTextColor(getResources().getColor(R.color.color_primary));
			}
			// Width is unconstrained so the item takes its full text width; height is forced to
			// one row.
			danmu.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(averageHeight, MeasureSpec.EXACTLY));
			final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(danmu.getMeasuredWidth(), danmu.getMeasuredHeight());
			p.gravity = Gravity.TOP;
			p.topMargin = offTop;
			post(new Runnable() {

				@Override
				public void run() {
					container.addView(danmu, p);
				}
			});
			setLayerLock(layer, danmu);
			// once the item has fully entered the view, the layer is free for the next one
			final int minus = getWidth() - danmu.getMeasuredWidth();
			final int play = getWidth() + danmu.getMeasuredWidth();
			final ObjectAnimator anim = ObjectAnimator.ofFloat(danmu, "translationX", getWidth(), -danmu.getMeasuredWidth());
			anim.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					container.removeView(danmu);
					animList.remove(animation);
					// The update listener may already have freed the row and a newer item may hold
					// it, so the lock is cleared only if it still points at this item.
					if (getLock(layer) == danmu) {
						setLayerLock(layer, null);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					container.removeView(danmu);
					animList.remove(animation);
					if (getLock(layer) == danmu) {
						setLayerLock(layer, null);
					}
				}
			});
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					if (value != null && value <= minus) {
						setLayerLock(layer, null);
						// Removing the listener means the row is released only once, so a later
						// update cannot clear a lock that another item has since taken.
						anim.removeUpdateListener(this);
					}
				}
			});
			anim.setInterpolator(new LinearInterpolator());
			// A random 0 to 499 ms is added to each duration. Worked example: a 1080 px view and a
			// 300 px item give play 1380; at default speed 1380 / 130 is 10 by integer division,
			// and 10 / 3.0 scale gives 3.33 s, so 3333 ms plus the random part.
			long ra = (long) (Math.random() * 500);
			switch (speedType) {
			case SPEED_SLOW:
				anim.setDuration((long) (((play / V_S) / scale) * 1000) + ra);
				break;
			case SPEED_FAST:
				anim.setDuration((long) (((play / V_F) / scale) * 1000) + ra);
				break;
			default:
				anim.setDuration((long) (((play / V_M) / scale) * 1000) + ra);
				break;
			}
			post(new Runnable() {

				@Override
				public void run() {
					animList.add(anim);
					anim.start();
				}
			});
			hasAdd = true;
		}
		return hasAdd;
	}

	/**
	 * Loads the chapter's stored comments off the UI thread and restarts with them. stop runs
	 * first on the UI thread, so the old run ends before the query. A failed query yields an empty
	 * list, which start stores without scheduling a timer.
	 */
	public void update(final ChapterInfo chapterInfo, final boolean refresh) {
		new CompatibleAsyncTask<Void, Void, List<TsukkomiInfo>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				stop();
			}

			@Override
			protected List<TsukkomiInfo> doInBackground(Void... params) {
				List<TsukkomiInfo> result = null;
				try {
					result = DaoFactory.getTsukkomiDao().query(chapterInfo.getBook_id(), chapterInfo.getChapter_id());
				} catch (Exception e) {
					result = new ArrayList<TsukkomiInfo>();
				}
				return result;
			}

			@Override
			protected void onPostExecute(List<TsukkomiInfo> result) {
				super.onPostExecute(result);
				start(result);
			}

		}.execute();
	}

	/**
	 * Resumes with the current item list, but only when the layout is visible and the list is
	 * non-empty.
	 */
	public void restart() {
		if (getVisibility() == VISIBLE && !Validators.isEmpty(itemList)) {
			start(itemList);
		}
	}

	/**
	 * Always stops the previous run and stores the list, even when not visible, so restart can use
	 * it later. The speed preference is read again on each start; the first tick runs at once (new
	 * Date()) and then every speed ms.
	 */
	public synchronized void start(List<TsukkomiInfo> list) {
		stop();
		setItemList(list);
		if (getVisibility() == VISIBLE) {
			speedType = DanmuSettingLayout.getSpeed(getContext());
			switch (speedType) {
			case SPEED_SLOW:
				speed = G_SPEED_S;
				break;
			case SPEED_FAST:
				speed = G_SPEED_F;
				break;
			default:
				speed = G_SPEED_M;
				break;
			}
			if (list != null && list.size() >= 1) {
				timer = new Timer();
				timer.schedule(new Task(), new Date(), speed);
			}
		}
	}

	/**
	 * Also clears all row locks and resets position to -1, so the next run begins at the first
	 * item. The loop cancels a copy of animList because each cancel listener removes its animator
	 * from animList.
	 */
	public synchronized void stop() {
		lastItem1 = null;
		lastItem2 = null;
		lastItem3 = null;
		lastItem4 = null;
		position = -1;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		for (Animator a : new ArrayList<Animator>(animList)) {
			a.cancel();
		}
		try {
			container.removeAllViews();
		} catch (Exception e) {
		}
	}

	/**
	 * owner is captured when the task is built, right after start assigns the new timer, so a tick
	 * from a timer that stop or start has since replaced sees owner != timer and does nothing.
	 */
	class Task extends TimerTask {

		Timer owner = timer;

		@Override
		public void run() {
			synchronized (BarrageLayout.this) {
				if (owner != timer) {
					return;
				}
				// (off + 1) % 4 picks a random row from 0 to 3 for the first queued item; if that
				// row is busy the item stays queued for a later tick.
				int off = (int) (Math.random() * 4);
				LogUtils.d("+++++++++off" + off);
				if (!insertList.isEmpty()) {
					TsukkomiInfo first = insertList.firstElement();
					addDanmu(first, (off + 1) % 4);
				}
				nextDanmu();
			}
		}
	}

	void focuseNextDanmu(int layer) {
		if (layer < 4 && layer >= 0) {
			int next = (position + 1) % itemList.size();
			boolean hasShow = addDanmu(itemList.get(position % 4), layer);
			if (hasShow) {
				position = next;
			} else {
				focuseNextDanmu(layer + 1);
			}
		}
	}

	/**
	 * position advances only when addDanmu accepts the item, so a busy row makes the same item
	 * retry on the next tick; e.g. with 5 items and position 4, next wraps to 0. Returns whether
	 * it advanced.
	 */
	boolean nextDanmu() {
		boolean hasGo = false;
		int next = (position + 1) % itemList.size();
		if (Validators.isEmpty(insertList) && next < insertList.size()) {

		} else {

			// The row follows the index of the item shown, next % 4, so it is always 0 to 3.
			boolean hasShow = addDanmu(itemList.get(next), next % 4);
			if (hasShow) {
				position = next;
				hasGo = true;
			}
		}
		return hasGo;
	}

	/**
	 * The background follows the stored style preference, and any value other than nature or
	 * mistery gets the default color.
	 */
	public void updateViews() {
		switch (DanmuSettingLayout.getStyle(getContext())) {
		case STYLE_NATURE:
			setBackgroundColor(getResources().getColor(R.color.color_59493f));
			break;
		case STYLE_MISTERY:
			setBackgroundColor(getResources().getColor(R.color.color_544958));
			break;

		default:
			setBackgroundColor(getResources().getColor(R.color.color_232323));
			break;
		}
	}

	/**
	 * Rows 0 to 3 map to lastItem1 to lastItem4; a non-null entry is the item still entering that
	 * row, and any other index is ignored.
	 */
	void setLayerLock(int index, DanmuItem item) {
		switch (index) {
		case 0:
			lastItem1 = item;
			break;
		case 1:
			lastItem2 = item;
			break;
		case 2:
			lastItem3 = item;
			break;
		case 3:
			lastItem4 = item;
			break;
		default:
			break;
		}
	}

	DanmuItem getLock(int index) {
		DanmuItem result = null;
		switch (index) {
		case 0:
			result = lastItem1;
			break;
		case 1:
			result = lastItem2;
			break;
		case 2:
			result = lastItem3;
			break;
		case 3:
			result = lastItem4;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * True only while the row's entry is set; an index outside 0 to 3 is reported as free.
	 */
	boolean layerLock(int layer) {
		boolean isLocked = true;
		switch (layer) {
		case 0:
			isLocked = lastItem1 != null;
			break;
		case 1:
			isLocked = lastItem2 != null;
			break;
		case 2:
			isLocked = lastItem3 != null;
			break;
		case 3:
			isLocked = lastItem4 != null;
			break;
		default:
			isLocked = false;
			break;
		}
		return isLocked;
	}

	void resetLock(int layer) {
		switch (layer) {
		case 0:
			lastItem1 = null;
			break;
		case 1:
			lastItem2 = null;
			break;
		case 2:
			lastItem3 = null;
			break;
		case 3:
			lastItem4 = null;
			break;
		default:
			break;
		}
	}

	/**
	 * Restarts with the same list and reapplies the background, so changed speed and style
	 * preferences take effect.
	 */
	public void reset() {
		start(itemList);
		updateViews();
	}

	/**
	 * Row locks for rows 0 to 3, written both from the timer thread and from animation callbacks
	 * on the UI thread.
	 */
	DanmuItem lastItem1;
	DanmuItem lastItem2;
	DanmuItem lastItem3;
	DanmuItem lastItem4;

	public interface BarrageListener {
		/**
		 * 弹幕关闭
		 */
		void onBarrageClose(BarrageLayout layout);
	}
}
