/*
 * Specializes the base video surface view with a surface type of 0 and Garlavo playback. Each
 * constructor passes type 0 to the base view and then installs a provider. The adapter is built
 * directly in the overridden factory.
 */
package com.garlavo.media.core.widget.surface;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.adapter.impl.GarlavoMediaPlayerAdapter;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.provider.impl.GarlavoMediaProvider;

/**
 * The extensible video surface view for NL-Player SDK.
 */
@SuppressWarnings("unused")
public class NLVideoSurfaceView extends VideoSurfaceView {

	public NLVideoSurfaceView(Context context) {
		super(context, 0);
		initialize();
	}

	public NLVideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initialize();
	}

	public NLVideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, 0);
		initialize();
	}

	@Override
	protected IMediaPlayerAdapter createMediaPlayerAdapter() throws MediaException {
		// Builds the adapter without asking the installed provider. The base view calls this on
		// each open, after releasing the previous adapter.
		return new GarlavoMediaPlayerAdapter(getContext());
	}

	private void initialize() {
		// Each constructor calls this after super, so every instance has a provider before any
		// openVideo call.
		setMediaProvider(new GarlavoMediaProvider(127));
	}
}
