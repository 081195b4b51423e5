/*
 * Keeps each registered TextView with its string resource id, and onLocalizationChanged sets every
 * view's text again from its id so it shows the string for the locale now applied.
 */
package com.lanteria;

import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class Localizator
{
	static class TextViewEntry
	{
		TextView textView;
		int textId;

		public TextViewEntry(TextView textView, int textId)
		{
			this.textView = textView;
			this.textId = textId;
		}
	}

	private List<TextViewEntry> textEntries = new Vector<TextViewEntry>();

	public Localizator()
	{
	}

	public void addTextView(TextView view, int textId)
	{
		textEntries.add(new TextViewEntry(view, textId));
	}

	public void onLocalizationChanged()
	{
		for (TextViewEntry entry : textEntries)
		{
			entry.textView.setText(entry.textId);
		}
	}
}
