/*
 * Adapts the issue-event screen to a "stop" event, using the close_ticket title and re-declaring
 * the Otto subscribers, which delegate to the parent. It overrides both Back handling and menu
 * visibility, so only the send item changes with the editing flag.
 */
package net.prilenor.payload.activities.events.state;

import android.content.Intent;

import com.squareup.otto.Subscribe;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.issue.IssueEventActivity;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.CustomErrors;

public class StopEventActivity extends IssueEventActivity {


	//Subscribers:

	@Override
	@Subscribe
	public void errorDownloadingFile(CustomErrors.NoNetwork e){
		// These overrides only delegate to super, so each subscriber method carries @Subscribe on this
		// class's own declaration.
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
		return "stop";
	}

	@Override
	protected int getTitleResId(){
		return R.string.close_ticket;
	}

	@Override
	protected int getTitleFormatResId(){
		return R.string.close_ticket;
	}

	@Override
	public void onBackPressed(){
		// Like the start screen: while editing, Back cancels the edit and finishes with
		// RESULT_CANCELED, passing "stop" under the "event type" extra.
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

	@Override
	public void updateMenuVisibility(){
		// The edit item is never shown for this event
		if(editing){
			sendMenuItem.setVisible(true);
			editMenuItem.setVisible(false);
		}else{
			sendMenuItem.setVisible(false);
			editMenuItem.setVisible(false);
		}
	}

}
