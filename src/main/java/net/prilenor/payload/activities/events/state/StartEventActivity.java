/*
 * Adapts the issue-event screen to a "start" event. It supplies the event type string and the
 * title resources, and re-declares the Otto subscriber methods with @Subscribe on this class while
 * delegating their handling to the parent. It also changes what Back does while an edit is in
 * progress.
 */
package net.prilenor.payload.activities.events.state;

import android.content.Intent;

import com.squareup.otto.Subscribe;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.issue.IssueEventActivity;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.CustomErrors;

public class StartEventActivity extends IssueEventActivity {


	//Subscribers:

	@Override
	@Subscribe
	public void errorDownloadingFile(CustomErrors.NoNetwork e){
		super.errorDownloadingFile(e);
	}

	@Override
	@Subscribe
	public void errorDownloadingFile(Throwable e){
		super.errorDownloadingFile(e);
	}

	@Override
	@Subscribe
	public void eventDocumentDownloaded(Document document){
		super.eventDocumentDownloaded(document);
	}


	@Override
	public String getEventType(){
		return "start";
	}

	@Override
	protected int getTitleResId(){
		return R.string.start_ticket;
	}

	@Override
	protected int getTitleFormatResId(){
		// Uses the same start_ticket string as the plain title, so the formatted title reads the
		// same.
		return R.string.start_ticket;
	}

	@Override
	public void onBackPressed(){
		// While editing, Back cancels the edit and finishes with RESULT_CANCELED, putting "start"
		// under the "event type" extra. Otherwise the parent's Back handling runs.
		if(editing){
			issuePresenter.cancelEditing();
			Intent intent = new Intent();
			intent.putExtra("event type", getEventType());
			setResult(RESULT_CANCELED, intent);
			finish();
		}else{
			super.onBackPressed();
		}
	}
}
