package cn.com.beltaren.monitoring;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.SleepSummary;
import cn.com.beltaren.util.model.TurnRecord;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.webservice.SyncUtil;

/**
 * 睡眠报告: one night of the member's history at a time (extra "result" is the night just ended,
 * "wakeup" true when opened from the lock screen). Messages go through MonitorResultReportHandler.
 */
public class MonitorResultReportActivity extends BaseActivity {

	boolean hasRetried;
	boolean noDataFlag;
	boolean histogramMode;
	int dateCount;
	int dateIndex;
	List<SleepDateItem> dateItems = new ArrayList<SleepDateItem>();
	String sleepId;
	MendaleSleepAllIfcImpl sleepAllDao;

	private boolean wakeup;
	private String result;
	TextView dateText, summaryText, chartText;
	Button prevButton, nextButton, deleteButton;

	/** One night in the date list. */
	static class SleepDateItem {
		String sleepId;
		SleepSummary summary;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		result = getIntent().getStringExtra("result");
		wakeup = getIntent().getBooleanExtra("wakeup", false);
		sleepAllDao = new MendaleSleepAllIfcImpl(this);
		messageHandler = new MonitorResultReportHandler(this);
		// the sync's end (2025) comes through the message centre
		MessageCenter.getInstance(this).addListener(messageHandler);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		Button back = new Button(this);
		back.setText(R.string.monitor_back);
		back.setOnClickListener(new MonitorResultReportClickListener(this));
		Button prev = prevButton = new Button(this);
		prev.setText(R.string.monitor_report_earlier);
		prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dateIndex > 0) {
					dateIndex--;
					messageHandler.sendEmptyMessage(1);
				}
			}
		});
		dateText = new TextView(this);
		Button next = nextButton = new Button(this);
		next.setText(R.string.monitor_report_later);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dateIndex < dateCount - 1) {
					dateIndex++;
					messageHandler.sendEmptyMessage(1);
				}
			}
		});
		Button delete = deleteButton = new Button(this);
		delete.setText(R.string.monitor_remark_delete);
		delete.setOnClickListener(new MonitorResultReportSaveListener(this));
		bar.addView(back);
		bar.addView(prev);
		bar.addView(dateText);
		bar.addView(next);
		bar.addView(delete);
		root.addView(bar);
		summaryText = new TextView(this);
		root.addView(summaryText);
		chartText = new TextView(this);
		chartText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				messageHandler.sendEmptyMessage(2);
			}
		});
		ScrollView scroll = new ScrollView(this);
		scroll.addView(chartText);
		root.addView(scroll);
		setContentView(root);

		messageHandler.sendEmptyMessage(3);
		if (!wakeup) {
			syncDataIfEnabled();
		}
	}

	void showLoading() {
		summaryText.setText(R.string.monitor_report_loading);
	}

	@Override
	protected void initOptions() {
		noDataFlag = dateCount <= 0;
	}

	/** Reloads the member's nights; keeps the selected night, else selects the newest. */
	void loadDateList() {
		dateItems = new ArrayList<SleepDateItem>();
		ArrayList<SleepSummary> records = sleepAllDao.getSleepRecords(config.getUserId());
		int selected = -1;
		for (SleepSummary summary : records) {
			SleepDateItem item = new SleepDateItem();
			item.sleepId = summary.getSleepId();
			item.summary = summary;
			if (item.sleepId != null && item.sleepId.equals(sleepId)) {
				selected = dateItems.size();
			}
			dateItems.add(item);
		}
		dateCount = dateItems.size();
		dateIndex = selected >= 0 ? selected : dateCount - 1;
		if (dateCount > 0) {
			sleepId = dateItems.get(dateIndex).sleepId;
		}
	}

	void setDateView() {
		if (dateCount > 0 && dateIndex >= 0 && dateIndex < dateCount) {
			SleepSummary summary = dateItems.get(dateIndex).summary;
			dateText.setText(summary.getStartDate() + " (" + (dateIndex + 1) + "/" + dateCount + ")");
		} else {
			dateText.setText("");
		}
	}

	void refreshView() {
		if (dateCount <= 0 || dateIndex < 0 || dateIndex >= dateCount) {
			showNoData();
			return;
		}
		setDateView();
		SleepSummary summary = dateItems.get(dateIndex).summary;
		StringBuilder text = new StringBuilder();
		if (wakeup && result != null && dateIndex == dateCount - 1) {
			text.append(result).append('\n');
		}
		text.append(summary.getStartDate()).append(" - ").append(summary.getEndDate()).append('\n');
		text.append(getString(R.string.monitor_report_score, summary.getSleepScore())).append('\n');
		text.append(getString(R.string.monitor_report_times, summary.getInBedTime(), summary.getSleepTime(),
				summary.getDeepSleepTime())).append('\n');
		text.append(getString(R.string.monitor_report_counts, summary.getTurnCount(), summary.getSnoreCount()))
				.append('\n');
		if (summary.getRemark() != null) {
			text.append(summary.getRemark());
		}
		summaryText.setText(text.toString());
	}

	/** Shows the night's records as a histogram (one bar per record) or as a plain list. */
	void toggleChart() {
		if (dateCount <= 0 || dateIndex < 0 || dateIndex >= dateCount) {
			chartText.setText("");
			return;
		}
		SleepSummary summary = dateItems.get(dateIndex).summary;
		// rows are kept under the night's sleep id (its start date for a night monitored here)
		List<TurnRecord> turns = new MendaleSleepIfcImpl(this).findBySleepDate(summary.getSleepId(),
				config.getAccountId());
		if (turns.isEmpty() && !hasRetried && sleepId != null) {
			// Nothing stored locally: fetch the night's detail; the answer is 2029 or 2031.
			AccountSync.fetchMemberInfo(this, messageHandler, sleepId);
			return;
		}
		StringBuilder text = new StringBuilder();
		for (TurnRecord turn : turns) {
			text.append(turn.getTime()).append(' ');
			if (histogramMode) {
				for (int i = 0; i < turn.getTurnCount(); i++) {
					text.append('|');
				}
			} else {
				text.append(turn.getTurnCount()).append(' ').append(turn.getState());
			}
			text.append('\n');
		}
		chartText.setText(text.toString());
	}

	void syncDataWithNewHandler() {
		SyncUtil.syncSleepData(this, messageHandler, 0);
	}

	void syncDataIfEnabled() {
		if (UserData.isLogin(this) && UserData.isChartSyncEnabled(this)) {
			messageHandler.sendEmptyMessage(5);
		}
	}

	void showNoData() {
		noDataFlag = true;
		dateText.setText("");
		summaryText.setText(R.string.monitor_report_nodata);
		chartText.setText("");
	}

	void showLoadFail() {
		summaryText.setText(R.string.monitor_report_loadfail);
	}

	void showDeleteDialog() {
		new AlertDialog.Builder(this).setMessage(android.R.string.dialog_alert_title)
				.setPositiveButton(android.R.string.ok, new MonitorResultReportDeleteListener(this))
				.setNegativeButton(android.R.string.cancel, new MonitorResultReportDismissListener(this))
				.show();
	}
}
