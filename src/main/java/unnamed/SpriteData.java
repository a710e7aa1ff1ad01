/*
 * readData fills regions, grouped like the bitmaps in frames, and animations whose frames list
 * parts that point at a region by groupIndex and regionIndex. drawAnimation walks a frame's parts,
 * mirroring x against the frame width and flipping per part, and hands each region of bitmap
 * frames[groupIndex] to RegionRenderer. getPosition computes the same box without drawing. release
 * clears animations and regions before destroying the bitmaps.
 */
package unnamed;

/**
 * Stores the frame images and animation details of a game sprite.
 * Loads image regions, animations, frames and frame parts from a binary resource.
 */
public class SpriteData implements Releasable {

    /**
     * Number of region groups read by readData; it sizes the outer regions array.
     */
    byte groupCount;
    /**
     * Count of valid entries in animations; getPosition and the size getters check indices against
     * it.
     */
    int animationCount;

    public BitmapHolder[] frames;
    /**
     * regions[group][index] gives a part's source origin inside bitmap frames[group] and its
     * extents.
     */
    ShortRect[][] regions;
    public AnimationEntry[] animations;
    DataReader dataReader;
    /**
     * getPosition assigns a fresh Bounds here on every call, so a Bounds it returned earlier is
     * not changed by later calls.
     */
    Bounds position ;
	Bounds scratchPosition;

    public SpriteData() {
        dataReader = new DataReader();
        position = new Bounds();
        scratchPosition = new Bounds();
    }

    /**
     * Frees each loaded bitmap, then drops the array; a sprite with no frames has nothing to free.
     */
    public void releaseFrames() {
        byte i = 0;
        while (this.frames != null && i < this.frames.length) {
            if (this.frames[i] != null) {
                this.frames[i].destroy();
                this.frames[i] = null;
            }
            i++;
        }
        if (this.frames != null) {
            this.frames = null;
        }
    }

    public void release() {
        clearAnimations();
        releaseFrames();
    }

    public void clearAnimations() {
        int count = this.animationCount;
        if (this.animations != null) {
            // Walks the first animationCount entries and their first frameCount frames, dropping
            // each frame's parts before the frame array itself.
            for (int anim = 0; anim < count; anim++) {
                for (int j = 0; j < this.animations[anim].frameCount; j++) {
                    if (this.animations[anim].animFrames[j].parts != null) {
                        this.animations[anim].animFrames[j].parts = null;
                    }
                }
                this.animations[anim].frameCount = 0;
                if (this.animations[anim].animFrames != null) {
                    this.animations[anim].animFrames = null;
                }
            }
            this.animations = null;
        }
        if (this.regions != null) {
            for (int group = 0; group < this.regions.length; group++) {
                if (this.regions[group] != null) {
                    this.regions[group] = null;
                }
            }
            this.regions = null;
        }
        // With the count at zero, getAnimationWidth and getAnimationHeight return 0 for every
        // index.
        this.animationCount = 0;
    }

    public Bounds getPosition(int anim, int frame, int part, boolean mirrored) {
		position = new Bounds();
		// If any index is too large, the fresh Bounds is returned with its fields as constructed.
		if (anim < animationCount
			&& frame < animations[anim].frameCount
			&& part < animations[anim].animFrames[frame].partCount) {
			int frameWidth = animations[anim].animFrames[frame].width;
			AnimationFrame f = animations[anim].animFrames[frame];
			int index = f.parts[part].regionIndex;
			byte group = f.parts[part].groupIndex;
			// Example: frame width 64, part x 10 and region width 20 give x = 34 when mirrored, so
			// the part's right edge sits 10 from the frame's right edge.
			if (mirrored) {
				// mirrored: measure from the right edge of the frame
				position.x = frameWidth - f.parts[part].x - regions[group][index].extentX;
			} else {
				position.x = f.parts[part].x;
			}
			position.y = f.parts[part].y;
			position.width = regions[group][index].extentX;
			position.height = regions[group][index].extentY;
		}
		return position;
	}

    /**
     * Passes transform 0 when not flipped and 2 when flipped; every other argument goes through
     * unchanged.
     */
    public void drawFrame(Graphics g, RegionRenderer renderer, BitmapHolder bmp, boolean flipped, int screenX, int screenY, int imgX, int imgY, int imgWidth, int imgHeight, int anchor) {
        if (!flipped) {
            renderer.drawRegion(g, bmp, screenX, screenY, imgX, imgY, imgWidth, imgHeight, 0, anchor);
        } else if (flipped) {
            renderer.drawRegion(g, bmp, screenX, screenY, imgX, imgY, imgWidth, imgHeight, 2, anchor);
        }
    }

    public void drawAnimation(Graphics g, RegionRenderer renderer, boolean mirrored, int animIndex, int frameIndex, int xOffset, int yOffset, int anchorFlags) {
        if (this.animations != null) {
            // Nothing is drawn when animations is null, animIndex is negative, or frameIndex is
            // not below the frame count.
            if (animIndex >= 0 && frameIndex < this.animations[animIndex].frameCount) {
                int partCount = this.animations[animIndex].animFrames[frameIndex].partCount;
                for (int i = 0; i < partCount; i++) {
                    int x = this.animations[animIndex].animFrames[frameIndex].parts[i].x;
                    int y = this.animations[animIndex].animFrames[frameIndex].parts[i].y;
                    int regionIndex = this.animations[animIndex].animFrames[frameIndex].parts[i].regionIndex;
                    byte groupIndex = this.animations[animIndex].animFrames[frameIndex].parts[i].groupIndex;
                    int frameWidth = this.animations[animIndex].animFrames[frameIndex].width;
                    short regionWidth = this.regions[groupIndex][regionIndex].extentX;
                    short regionHeight = this.regions[groupIndex][regionIndex].extentY;
                    short originY = this.regions[groupIndex][regionIndex].originY;
                    // Only x is mirrored; y always adds yOffset to the part's y.
                    int screenY = y + yOffset;
                    short originX;
                    int screenX;
                    if (mirrored) {
                        originX = this.regions[groupIndex][regionIndex].originX;
                        // Example: frameWidth 64, x 10, regionWidth 20 and xOffset 100 draw at
                        // 134, against 110 unmirrored.
                        screenX = (frameWidth - x) - regionWidth + xOffset;
                    } else {
                        originX = this.regions[groupIndex][regionIndex].originX;
                        screenX = x + xOffset;
                    }
                    // A part's own flipped flag inverts the sprite-wide mirroring, so a flipped
                    // part in a mirrored draw goes out unflipped.
                    boolean partMirrored = this.animations[animIndex].animFrames[frameIndex].parts[i].flipped ? !mirrored : mirrored;
                    // The region's origin is the source position inside the group's bitmap, and
                    // its extents are the copied size.
                    drawFrame(g, renderer, this.frames[groupIndex], partMirrored, screenX, screenY, originX, originY, regionWidth, regionHeight, anchorFlags);
                }
            }
        }
    }

    /**
     * Always replaces any existing frames with one bitmap loaded from imageId; the old bitmaps
     * are not destroyed here.
     */
    public void loadFrame(int imageId) {
        this.frames = new BitmapHolder[1];
        for (int j = 0; j < this.frames.length; j++) {
            this.frames[j] = new BitmapHolder();
        }
        this.frames[0].load(imageId, null);
    }

    public int getAnimationWidth(int animIndex) {
        // Out-of-range indices, negative ones included, return 0 instead of throwing.
        if (animIndex >= this.animationCount || animIndex < 0) {
            return 0;
        }
        return this.animations[animIndex].frameWidth;
    }

    public int getAnimationHeight(int animIndex) {
        // The index is narrowed to a byte before the check, so 200 becomes -56 and returns 0.
        byte index = (byte) animIndex;
        if (index >= this.animationCount || index < 0) {
            return 0;
        }
        return this.animations[index].frameHeight;
    }

	public void readData(int recordId) {

		// The record is loaded first; every read after it takes the next value from dataReader, so
		// the read order below fixes the record layout.
		Resources.loadInputBuffer(recordId);

		// Region section: a group count byte, then for each group a short count and regions of
		// four shorts each, passed to ShortRect in stream order.
		groupCount = dataReader.readByte();
		this.regions = new ShortRect[this.groupCount][];
		int gi = 0;
		short ri = 0;
		while (gi < groupCount) {
			short count = dataReader.readShort();
			this.regions[gi] = new ShortRect[count];
			short[] buf = new short[4];
			ri = 0;
			while (ri < (count >> 3)) {
				for (byte bi = 0; bi < 4; bi += 1) {
					buf[bi] = dataReader.readShort();
				}
				this.regions[gi][ri] = new ShortRect(buf[0], buf[1], buf[2], buf[3]);
				ri++;
			}
			gi++;
		}
		short animCount = dataReader.readShort();
		ri = 0;
		this.animationCount = animCount;
		this.animations = new AnimationEntry[animCount];
		while (ri < animCount) {
			short frameCount = dataReader.readShort();
			// The stream stores the box height before its width.
			short boxHeight = dataReader.readShort();
			short boxWidth = dataReader.readShort();
			this.animations[ri] = new AnimationEntry();
			this.animations[ri].frameCount = frameCount;
			this.animations[ri].frameHeight = boxHeight;
			this.animations[ri].frameWidth = boxWidth;
			AnimationFrame[] frames = new AnimationFrame[frameCount];
			this.animations[ri].animFrames = frames;
			int frameIndex = 0;
			while (frameIndex < frameCount) {
				// Each frame is five shorts (part count, width, start x, start y and duration),
				// followed by its parts.
				short partCount = dataReader.readShort();
				short frameWidth = dataReader.readShort();
				short relStartX = dataReader.readShort();
				short relStartY = dataReader.readShort();
				short duration = dataReader.readShort();

				this.animations[ri].animFrames[frameIndex] = new AnimationFrame();
				this.animations[ri].animFrames[frameIndex].partCount = partCount;
				this.animations[ri].animFrames[frameIndex].width = frameWidth;
				this.animations[ri].animFrames[frameIndex].startX = relStartX;
				this.animations[ri].animFrames[frameIndex].startY = relStartY;
				this.animations[ri].animFrames[frameIndex].duration = duration;
				FramePart[] parts = new FramePart[partCount];
				this.animations[ri].animFrames[frameIndex].parts = parts;
				int partIndex = 0;
				while (partIndex < partCount) {
					// Each part is x, y and region index as shorts, then a flipped boolean and a
					// group index byte; the group index picks both the region group and the bitmap
					// drawn.
					short newx = dataReader.readShort();
					short newy = dataReader.readShort();
					short index = dataReader.readShort();
					boolean flipped = dataReader.readBoolean();
					byte groupIndex = dataReader.readByte();

					AnimationFrame f = this.animations[ri].animFrames[frameIndex];
					FramePart part = new FramePart();
					part.x = newx;
					part.y = newy;
					part.regionIndex = index;
					part.flipped = flipped;
					part.groupIndex = groupIndex;
					f.parts[partIndex] = part;
					partIndex += 1;
				}
				frameIndex += 1;
			}
			ri += 1;
		}
	}
}
