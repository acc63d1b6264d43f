/*
 * Screen where the user picks one option in each of four book-filter groups (sex category, word
 * count, update time, other) and returns the picks to the caller. Each option TextView is both
 * injected as a field and collected into a per-group array. A click restyles its group through
 * changeBackground and stores the matching GetFilterBookListTask constant in that group's int
 * field. Tapping the right title text puts all four ints into a result Intent under the PARAM_*
 * keys and finishes with RESULT_OK; the return button finishes without a result.
 */
package com.sylavo.novel.activity.Filter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.task.task.bookcity.GetFilterBookListTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

public class FilterActivity extends BaseActivity {
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	@InjectView(R.id.sort_All)
	private TextView sort_All;
	@InjectView(R.id.sort_Boy)
	private TextView sort_Boy;
	@InjectView(R.id.sort_Girl)
	private TextView sort_Girl;
	@InjectView(R.id.sort_Classic)
	private TextView sort_Classic;
	@InjectView(R.id.num_All)
	private TextView num_All;
	@InjectView(R.id.num1)
	private TextView num1;
	@InjectView(R.id.num2)
	private TextView num2;
	@InjectView(R.id.num3)
	private TextView num3;
	@InjectView(R.id.num4)
	private TextView num4;
	@InjectView(R.id.num5)
	private TextView num5;
	@InjectView(R.id.time_All)
	private TextView time_All;
	@InjectView(R.id.time1)
	private TextView time1;
	@InjectView(R.id.time2)
	private TextView time2;
	@InjectView(R.id.time3)
	private TextView time3;
	@InjectView(R.id.time4)
	private TextView time4;
	@InjectView(R.id.other_All)
	private TextView other_All;
	@InjectView(R.id.other_Finished)
	private TextView other_Finished;
	@InjectView(R.id.other_Free)
	private TextView other_Free;

	/**
	 * Group arrays are filled in doInit in layout order, and changeBackground walks one of them to
	 * restyle every option in the clicked view's group. Sizes match the option counts: 4, 6, 5 and
	 * 3.
	 */
	private TextView[] sort = new TextView[4];
	private TextView[] num = new TextView[6];
	private TextView[] time = new TextView[5];
	private TextView[] other = new TextView[3];

	/**
	 * Each stays -1 until an option in its group is tapped, so a group the user never touches is
	 * returned as -1 rather than as its All constant.
	 */
	private int filterSort = -1; //性别
	private int filterWord = -1; //字数
	private int filterTime = -1; //更新
	private int filterOther = -1; //其他


	/**
	 * Extra keys the caller reads back from the result Intent; the time key constant is spelled
	 * PARMA_FILTER_TIME and must be referenced as it stands.
	 */
	public static final String PARAM_FILTER_SORT = "param.filter.sort";
	public static final String PARAM_FILTER_WORD = "param.filter.word";
	public static final String PARMA_FILTER_TIME = "param.filter.time";
	public static final String PARAM_FILTER_OTHER = "param.filter.other";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before doInit, since findViewById returns null for views not yet
		// inflated.
		setContentView(R.layout.layout_filter);
		doInit();
		initWidgets();
	}

	/**
	 * Looks up the same option views as the injected fields and stores them per group so
	 * changeBackground can iterate a group; index 0 of each array is the All option.
	 */
	private void doInit() {
		sort[0] = (TextView) findViewById(R.id.sort_All);
		sort[1] = (TextView) findViewById(R.id.sort_Boy);
		sort[2] = (TextView) findViewById(R.id.sort_Girl);
		sort[3] = (TextView) findViewById(R.id.sort_Classic);
		num[0] = (TextView) findViewById(R.id.num_All);
		num[1] = (TextView) findViewById(R.id.num1);
		num[2] = (TextView) findViewById(R.id.num2);
		num[3] = (TextView) findViewById(R.id.num3);
		num[4] = (TextView) findViewById(R.id.num4);
		num[5] = (TextView) findViewById(R.id.num5);
		time[0] = (TextView) findViewById(R.id.time_All);
		time[1] = (TextView) findViewById(R.id.time1);
		time[2] = (TextView) findViewById(R.id.time2);
		time[3] = (TextView) findViewById(R.id.time3);
		time[4] = (TextView) findViewById(R.id.time4);
		other[0] = (TextView) findViewById(R.id.other_All);
		other[1] = (TextView) findViewById(R.id.other_Finished);
		other[2] = (TextView) findViewById(R.id.other_Free);
	}


	private void initWidgets() {
		titleLayout.configTitle("筛选");
		titleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Return leaves without calling setResult, so the caller receives RESULT_CANCELED
				// and no filter data.
				finish();
			}
		});

		// Confirm packs the current four selections, including any -1 from untouched groups, into
		// the result and closes; e.g. tapping Girl then num3 and confirming returns
		// FILTER_SORT_GIRL, FILTER_WORD_MIDDLE_50W_100W, -1 and -1.
		titleLayout.configRightText("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data=new Intent();

				data.putExtra(PARAM_FILTER_SORT,filterSort);
				data.putExtra(PARAM_FILTER_WORD,filterWord);
				data.putExtra(PARMA_FILTER_TIME,filterTime);
				data.putExtra(PARAM_FILTER_OTHER,filterOther);

				setResult(RESULT_OK,data);

				finish();
			}
		});

		// Every option listener below does the same two steps: restyle its own group, then
		// overwrite that group's field, so only the last tap in a group counts.
		sort_All.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(sort_All, sort);
				filterSort=GetFilterBookListTask.FILTER_SORT_ALL;
			}
		});
		sort_Boy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(sort_Boy, sort);

				filterSort=GetFilterBookListTask.FILTER_SORT_BOY;
			}
		});
		sort_Girl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(sort_Girl, sort);

				filterSort=GetFilterBookListTask.FILTER_SORT_GIRL;
			}
		});
		sort_Classic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(sort_Classic, sort);

				filterSort=GetFilterBookListTask.FILTER_SORT_CLASSIC;
			}
		});
		num_All.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(num_All, num);

				filterWord=GetFilterBookListTask.FILTER_WORD_ALL;
			}
		});
		num1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(num1, num);

				filterWord=GetFilterBookListTask.FILTER_WORD_LOWER_30W;
			}
		});
		num2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(num2, num);

				filterWord=GetFilterBookListTask.FILTER_WORD_MIDDLE_30W_50W;
			}
		});
		num3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(num3, num);

				filterWord=GetFilterBookListTask.FILTER_WORD_MIDDLE_50W_100W;
			}
		});
		num4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(num4, num);

				filterWord=GetFilterBookListTask.FILTER_WORD_MIDDLE_100W_200W;
			}
		});
		num5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(num5, num);

				filterWord=GetFilterBookListTask.FILTER_WORD_HIGH_200W;
			}
		});
		time_All.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(time_All, time);

				filterTime=GetFilterBookListTask.FILTER_UPTIME_ALL;
			}
		});
		time1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(time1, time);

				filterTime=GetFilterBookListTask.FILTER_UPTIME_IN_DAY3;
			}
		});
		time2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(time2, time);

				filterTime=GetFilterBookListTask.FILTER_UPTIME_IN_DAY7;
			}
		});
		time3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(time3, time);

				filterTime=GetFilterBookListTask.FILTER_UPTIME_THIS_MONTH1;
			}
		});
		time4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(time4, time);

				filterTime=GetFilterBookListTask.FILTER_UPTIME_IN_MONTH1;
			}
		});
		other_All.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(other_All, other);

				filterOther=GetFilterBookListTask.FILTER_OTHER_ALL;
			}
		});
		other_Finished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(other_Finished, other);
				filterOther=GetFilterBookListTask.FILTER_OTHER_IS_END;
			}
		});
		other_Free.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBackground(other_Free, other);
				filterOther=GetFilterBookListTask.FILTER_OTHER_IS_FREE;
			}
		});
	}

	/**
	 * Marks currentSelected as chosen (filter_selected background, white text) and resets every
	 * other view in the array to filter_shape with the light text color. View does not override
	 * equals, so the match is by reference; if currentSelected is not in the array, every entry is
	 * reset and nothing is highlighted.
	 */
	private void changeBackground(TextView currentSelected,
			TextView[] filterRequest) {
		for (int i = 0; i < filterRequest.length; i++) {

			if (filterRequest[i].equals(currentSelected)) {
				currentSelected.setBackgroundResource(R.drawable.filter_selected);
				currentSelected.setTextColor(Color.WHITE);
			} else {
				filterRequest[i]
						.setBackgroundResource(R.drawable.filter_shape);
				filterRequest[i].setTextColor(getResources().getColor(
						R.color.color_text_light));
			}
		}
	}
}
