/*
 * Runs a Task through a MediaPlayerWrapper worker built from either a resource id or a file path.
 * getState reports the worker's status, and onStart plays the worker, looping only when loopCount
 * is -1. onStop stops it, and cleanup closes it and deletes the file for tasks made with
 * deleteOnClose.
 */
package unnamed;

import java.io.File;

public class FileTask extends Task {

	private final String filePath;

	private final boolean deleteOnClose;


	private final Channel worker;

	protected FileTask(int	resourceId, String contentType, int id) {
		super(contentType, id);
		filePath = null;
		deleteOnClose = false;
		worker = new MediaPlayerWrapper(this, contentType, resourceId);
	}

	/**
	 * Creates a task backed by the given file; if deleteOnClose is set, the file is deleted on cleanup.
	 */
	protected FileTask(String	path, String contentType, int id, boolean deleteOnClose) {
		super(contentType, id);
		filePath = path;
		this.deleteOnClose = deleteOnClose;

		worker = new MediaPlayerWrapper(this, contentType, path);
	}

	@Override
	protected void cleanup() {
		boolean cleanedUp = false;
		// Close and delete happen only when the worker's status is not 0, so a task in status 0
		// keeps its file.
		if (getState() != 0) {
			worker.close();
			cleanedUp = true;
		}


		if (cleanedUp && deleteOnClose)
			new File(filePath).delete();
	}

	@Override
	protected void onInit() { }

	@Override
	protected void onStart() {
		if (getState() != 400)
		{
			worker.play(loopCount == -1);
		}
	}

	@Override
	protected void onStop() {
		worker.stop();
	}

	@Override
	public long setMediaTime(long millis) {
		// Returns the requested time when checkMediaTime accepts it, and 0 when it throws.
		try {
			checkMediaTime(millis);
		} catch (Throwable e) {
			e.printStackTrace();
			millis = 0;
		}
		return millis;
	}

	@Override
	public int getState() {
		return worker != null ? worker.getStatus() : 100;
	}

	@Override
	public void applyLoopCount(int count) {
		checkLoopCount(count);
		this.loopCount = count;
	}
}
