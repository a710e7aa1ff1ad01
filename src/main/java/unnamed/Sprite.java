/*
 * Describes one image region and where to draw it. loadFromArray reads ten shorts into offset,
 * source, size, tile, frame and extra fields. draw shifts the position by the offset, mirrored
 * when transform bits are set, and then draws the source region. copy wraps the sprite in a
 * TintedLayer. loadImage decodes one image and shares it across a whole array.
 */
package unnamed;

import java.io.DataInputStream;

public class Sprite extends SpriteBase
{
	/**
	 * Never read.
	 */
	private static int	seed	= 55524;

	public Sprite copy()
	{
		Resources.noop();
		return new TintedLayer(this);
	}

	/**
	 * Copies every element only when the array is non-empty and its first sprite reports not
	 * shared; Sprite's own isShared returns false.
	 */
	public static void makeUnique(Sprite[] tiles)
	{
		// only sprites that are not copies yet get replaced
		if (tiles.length > 0 && !tiles[0].isShared())
		{
			for (int i = 0; i < tiles.length; i++)
				tiles[i] = tiles[i].copy();
		}
	}
	
	public Sprite cloneWithFrame(int frameIndex)
	{
		Sprite tile = copy();
		tile.setFrame(frameIndex);
		return tile;
	}


	void loadFromArray(short[] data)
	{
		this.offsetX = data[0];
		this.offsetY = data[1];
		this.srcX = data[2];
		this.srcY = data[3];
		this.width = data[4];
		this.height = data[5];
		this.tileX = data[6];
		this.tileY = data[7];
		// Bit 15 of data[8] holds flip and the low 15 bits hold the frame; for example, 0x8003
		// gives frame 3 and flip 1.
		this.frame = (short)(data[8] & 0x7FFF);
		this.extra = data[9];
		this.flip = (byte)(data[8] >>> 15);
	}

	
	GameImage				image;

	public short			width, height;
	public short			offsetX, offsetY;
	public short			tileX, tileY, frame, extra;

	public byte				flip;

	short					srcX, srcY;

	Sprite ()
	{
	}

	public boolean isShared()
	{
		return false;
	}

	/**
	 * Leaves srcX, srcY and image alone; copySourceTo and copyImageTo copy those separately.
	 */
	void copyTo(Sprite dst)
	{
		dst.offsetX = this.offsetX;
		dst.offsetY = this.offsetY;
		dst.width = this.width;
		dst.height = this.height;
		dst.tileX = tileX;
		dst.tileY = tileY;
		dst.frame = this.frame;
		dst.extra = this.extra;
		dst.flip = flip;
	}

	public void setFrame(int frameIndex)
	{
	}

	public int getX(int transform)
	{
		// Bit 2 mirrors horizontally, moving the left edge to -(offsetX + width); for example,
		// offset 4 and width 10 give -14.
		if ((transform & 2) == 0)
			return offsetX;
		else
			return -(offsetX + width);
	}

	public int getY(int transform)
	{
		if ((transform & 1) == 0)
			return offsetY;
		else
			return -(offsetY + height);
	}

	void copySourceTo(Sprite dst)
	{
		dst.srcX = this.srcX;
		dst.srcY = this.srcY;
	}

	void copyImageTo(Sprite dst)
	{
		dst.image = this.image;
	}

	static void loadImage(Sprite[] dst, int imageID, byte[] srcData, DataInputStream src)
	{
		GameImage image = Resources.decodeImage(imageID, srcData);
		for (int i = 0; i < dst.length; i++)
			dst[i].image = image;
	}

	public void draw(Graphics g, int x, int y, int transform)
	{
		x += (transform & 2) == 0 ? offsetX : -(offsetX + width);
		y += (transform & 1) == 0 ? offsetY : -(offsetY + height);

		short w = this.width, h = this.height;
		// Regions with zero or negative size are skipped before drawRegion.
		if (w <= 0 || h <= 0)
			return;

		g.drawRegion(image, srcX, srcY, w, h, transform, x, y, 20);
	}
}
