/*
 * Shows a full-width dialog at the bottom of the screen with a list of text actions, an optional
 * title header and a cancel row. The caller fills the public items list and sets listener. The
 * adapter wraps that same list, so items added after construction need
 * adapter.notifyDataSetChanged() to show in a visible list. Choosing an item reports it to the
 * listener and then dismisses, while the cancel row dismisses first and then calls onCancel. Both
 * setTitle overloads pass through setTitleText.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolio.iled.android.R;

import java.util.ArrayList;

public class ActionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Only label is read, by the adapter; a null label shows an empty row.
	 */
	public static class ActionItem {
		public String label = null;
	}

	public interface Listener {
		void onCancel(ActionDialog dialog);

		void onItemSelected(
				ActionDialog dialog,
				ActionItem item,
				int position);
	}

	/**
	 * Passes 0 as the row layout resource because getView inflates its own row.
	 */
	public class ItemAdapter
			extends ArrayAdapter<ActionItem> {
		public LayoutInflater inflater = null;

		public ItemAdapter(
				Context context,
				ArrayList<ActionItem> items) {
			super(context, 0, items);
			this.inflater = LayoutInflater.from(getContext());
		}

		@Override
		public View getView(
				int position,
				View convertView,
				ViewGroup parent) {
			// Rows are recycled: only a null convertView is inflated, with attach false so the
			// ListView adds the row itself.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.sky_list_item_action, parent, false);
			}

			ActionItem item = getItem(position);
			TextView labelView = (TextView) convertView.findViewById(R.id.sky_action_item_text_title);
			labelView.setText(item.label);
			// The colour is set on every bind, so a recycled row never keeps an old value.
			labelView.setTextColor(getContext().getResources().getColor(R.color.sky_action_dialog_white));

			return convertView;
		}
	}

	public Listener listener = null;
	public TextView titleView = null;
	public TextView messageView = null;
	public LinearLayout headerLayout = null;
	public ItemAdapter adapter = null;
	public ListView listView = null;
	public RelativeLayout cancelLayout = null;
	/**
	 * Backs the adapter; an index into this list is the position handed to onItemSelected.
	 */
	public ArrayList<ActionItem> items = new ArrayList<ActionItem>();

	public ActionDialog(Context context) {
		super(context, R.style.SkyActionDialog);

		View view = LayoutInflater.from(getContext())
				.inflate
						(R.layout.sky_dialog_action, null);
		setContentView(view);

		this.headerLayout = (LinearLayout) view.findViewById(R.id.sky_action_dialog_layout_header);
		// Header, title and message start hidden; setTitleText later decides the header's
		// visibility from the two text views.
		this.headerLayout.setVisibility(LinearLayout.GONE);

		this.titleView = (TextView) view.findViewById(R.id.sky_action_dialog_text_title);
		this.titleView.setVisibility(TextView.GONE);

		this.messageView = (TextView) view.findViewById(R.id.sky_action_dialog_text_message);
		this.messageView.setVisibility(TextView.GONE);

		this.adapter = new ItemAdapter(getContext(), this.items);
		this.listView = (ListView) view.findViewById(R.id.sky_action_dialog_list_content);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		this.cancelLayout = (RelativeLayout) view.findViewById(R.id.sky_action_dialog_layout_cancel);
		this.cancelLayout.setOnClickListener(this);

		TextView cancelTextView = (TextView) view.findViewById(R.id.sky_action_dialog_text_cancel);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full screen width in pixels plus bottom gravity makes the dialog span the lower edge of
		// the screen.
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
	}

	public void setTitleText(String title) {
		if (TextUtils.isEmpty(title)) {
			this.titleView.setVisibility(TextView.GONE);
		} else {
			this.titleView.setText(title);
			this.titleView.setVisibility(TextView.VISIBLE);
		}

		// Either visible view keeps the header shown, so an empty title with a visible message
		// still leaves it visible.
		this.headerLayout.setVisibility(this.titleView.getVisibility() == TextView.VISIBLE || this.messageView.getVisibility() == TextView.VISIBLE ? LinearLayout.VISIBLE : LinearLayout.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view == this.cancelLayout) {
			dismiss();

			if (this.listener != null) {
				this.listener.onCancel(ActionDialog.this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.listener != null) {
			this.listener.onItemSelected(ActionDialog.this, this.items.get(position), position);
		}

		dismiss();
	}

	@Override
	public void setTitle(int titleID) {
		super.setTitle(titleID);

		setTitleText(getContext().getString(titleID));
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);

		// A null title stays a null String, which setTitleText treats as empty and hides.
		setTitleText(title == null ? null : title.toString());
	}
}
