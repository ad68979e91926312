/*
 * Single-choice picker screen with a search box and an A to Z side bar. onCreate wires the views
 * to helper objects that all share this activity's package-private fields: the handler builds
 * items and the adapter, the text watcher refilters, the side bar jumps to sections and the click
 * listener returns the choice. The incoming list comes from the "list" intent extra as maps read
 * by their "id" and "name" keys.
 */
package com.lanleto.common.choice.one;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表.
 */
@Instrumented
public class OptionChoiceListActivity extends CommonActivity{

	
	/** The listview. */
	ListView listView;
	
	/** The side bar. */
	private SideBar sideBar;
	
	/** The dialog view. */
	private TextView dialogView;
	
	/** The adapter. */
	OptionChoiceAdapter adapter;
	
	/** The filter edit. */
	private ClearEditText filterEdit;
	
	/** The pinyin helper. */
	CharacterParser pinyinHelper;
	
	/** The items. */
	List<ChoiceItem> items;
	
	/** The filtered list. */
	List<ChoiceItem> filteredList = new ArrayList<ChoiceItem>();

	/** The comparator. */
	SectionComparator comparator;
	
	/** The loading dialog. */
	LoadingDialog loadingDialog;
	
	/**
	 * Created at field init so it exists before the list view is set up in onCreate.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new OptionChoiceItemClickListener(
			this);

	/**
	 * Created during construction on the main thread, so its messages run on the main looper where
	 * views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new OptionChoiceHandler(this);
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		 ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden when the screen opens and the layout pans instead of resizing
		// when it shows.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.optionchoice_main);
		CustStatusBarSet.setStatusBar(this);
		initTitle();

		title_add.setVisibility(View.GONE);
		title_bean.setText("选择");
		// Both helpers must be set before message 0 is handled, since the handler uses them to
		// build and sort items.
		pinyinHelper = CharacterParser.getInstance();
		comparator = new SectionComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogView = (TextView) findViewById(R.id.dialog);
		// The side bar is given a text view, named dialog in the layout, to show the touched
		// letter.
		sideBar.setTextView(dialogView);
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(
				this));
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(itemClickListener);
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.setMainContextActivity(this);
		filterEdit.addTextChangedListener(new FilterTextWatcher(this));

		datalist = (ArrayList) getIntent().getSerializableExtra(
				"list");
		// Building the list is posted rather than done inline, so it runs after onCreate returns.
		handler.sendEmptyMessage(0);
		 ActivityInfo.endTraceActivity(this.getClass().getName());
	}

}
