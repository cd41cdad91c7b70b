/*
 * Loads an order and a destination by id, pushes the destination's type, details, location and
 * documents into a DestinationDetailView, and reverse-geocodes a location off the main thread.
 * loadFromIntent reads both ids and calls loadOrder before loadDestination. fetchAddress hands the
 * location to GeocodeSubscriber on a new RxJava thread, which publishes the first geocoded Address
 * through LoggerProvider rather than calling the view. When no destination is found, the view is
 * only told to hide its static image.
 */
package net.prilenor.payload.activities.destinationdetail;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;

import net.prilenor.payload.activities.common.MapViewHelper;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.DestinationAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class DestinationDetailPresenter extends MapViewHelper
{
	/**
	 * The same object passed to super, held with this type so the show methods can be called on
	 * it.
	 */
	DestinationDetailView view;

	public interface DestinationDetailView extends MapViewHelper.Callbacks
	{
		void showDestination(Destination destination);
		void showLocation(Location location);
		void showDocuments(List<Document> list);

		void showDestinationType(String destinationType);
	}

	DestinationDetailPresenter(DestinationDetailView view)
	{
		super(view);
		this.view = view;
	}

	public void fetchAddress(Location location)
	{
		// No observeOn is applied, so onNext, with its blocking Geocoder lookup and the post, runs
		// on the new thread, not the UI thread.
		Observable.just(location)
				.subscribeOn(rx.schedulers.Schedulers.newThread())
				.subscribe(new GeocodeSubscriber());
	}

	public void loadFromIntent(Intent intent, Bundle savedInstanceState)
	{
		// Each id is read through Utils2.getLongExtraOrBundle from the intent or the saved state. The key
		// strings must match the ones used by whoever starts this screen.
		long orderId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "order id intent key");
		long destinationId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "destination id intent key");
		loadOrder(orderId);
		loadDestination(destinationId);
	}

	public void loadDestination(long destinationId)
	{
		Destination destination = DestinationAbstract.load(destinationId);
		// When load yields null nothing is shown; only the static image is hidden.
		if (destination != null)
		{
			view.showDestinationType(destination.getDestinationType());
			view.showDestination(destination);
			view.showLocation(destination.getLocation());
			view.showDocuments(destination.getLocation().getDocumentListFromDB());
		}
		else
		{
			view.hideStaticImage();
		}
	}

	public void loadOrder(long orderId)
	{
		OrderAbstract.load(orderId);
	}

	protected class GeocodeSubscriber extends ApiErrorObserver<Location>
	{
		@Override
		public void onNext(Location location)
		{
			Context context = PayLoadApp.getApi().getContext();
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			try
			{
				// Asks for at most one result. It is posted only if its highest line index is
				// above 0, that is it has at least two address lines; one line or no result posts
				// nothing.
				List<Address> addresses = geocoder.getFromLocation(location.getLatDouble(), location.getLngDouble(), 1);
				if (addresses != null && !addresses.isEmpty() && (addresses.get(0).getMaxAddressLineIndex() > 0))
				{
					LoggerProvider.getInstance().post(addresses.get(0));
				}
			}
			catch (IOException e)
			{
				Logger.warning("Geocoder", e.getMessage());
			}
		}
	}
}
