// Stand-in for the chat UI library's chat screen: a plain screen built in code showing the
// conversation with the peer named by the extra "ChatActivity_name"; a sent message is appended
// to the conversation shown (nothing is delivered anywhere).
package com.easemob.chent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

public class ChatActivity extends Activity {
	private LinearLayout messages;
	private ScrollView scroll;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("ChatActivity_name");
		setTitle(name);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(this);
		title.setText(name);
		title.setTextSize(20);
		title.setPadding(16, 16, 16, 16);
		root.addView(title, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		scroll = new ScrollView(this);
		messages = new LinearLayout(this);
		messages.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(messages);
		root.addView(scroll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		input = new EditText(this);
		bar.addView(input, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		Button send = new Button(this);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		bar.addView(send);
		root.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	/**
	 * Unlike the chat UI library's screen, which sends the text as a message through the chat SDK,
	 * this only adds a line on this screen; blank input adds nothing.
	 */
	private void sendMessage() {
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		TextView line = new TextView(this);
		String user = EMChatManager.getInstance().getCurrentUser();
		line.setText(user == null ? text : user + ": " + text);
		line.setPadding(16, 8, 16, 8);
		messages.addView(line);
		input.setText("");
		scroll.post(new Runnable() {
			@Override
			public void run() {
				scroll.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
}
