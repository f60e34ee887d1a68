/*
 * Adds voice input to the class-picking base. The recogniser is asked for free-form Mandarin with
 * a spoken prompt, and only the first returned result is passed on. Two helpers show and hide the
 * soft keyboard for this screen's text fields.
 */
package com.telvetra.app.qlearn.teacher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * A class-picking screen with voice input: startSpeech asks the system's speech recogniser for
 * words, which come back through onSpeech2Words.
 */
public abstract class BaseSpeechActivity extends BaseClassActivity {

	/**
	 * Request code that onActivityResult matches. A subclass using startActivityForResult must
	 * pick a different code.
	 */
	public static final int REQUEST_SPEECH = 0x5b;

	public void startSpeech() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说话");
		try {
			// A device with no recogniser throws ActivityNotFoundException here, and the catch
			// turns that into a toast instead of a crash.
			startActivityForResult(intent, REQUEST_SPEECH);
		} catch (ActivityNotFoundException e) {
			showToast("本机没有语音识别");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so results for other request codes are still handled up the chain.
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, a missing intent or an empty result list never reaches
		// onSpeech2Words.
		if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
			ArrayList<String> words = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (words != null && !words.isEmpty()) {
				onSpeech2Words(words.get(0));
			}
		}
	}

	protected abstract void onSpeech2Words(String words);

	/** Focuses the field and shows the soft keyboard. */
	public void getSoftInput(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Hides the keyboard for whichever view has focus. With nothing focused there is no window
	 * token, so the call is skipped.
	 */
	public void dismissSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
}
