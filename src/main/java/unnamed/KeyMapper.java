/*
 * Translates Android key codes into the values the game reads, using two tables filled once by the
 * static block. keyCodes is used for plain presses and altKeyCodes when Alt is held. Digits,
 * letters and punctuation map to their characters. The d-pad, back, menu, call and volume keys map
 * to negative codes. Any code without an entry maps to 0.
 */
package unnamed;

import android.view.KeyEvent;

public class KeyMapper
{
	/**
	 * 85 entries: key codes of 85 or more, like unmapped codes, give 0.
	 */
	public static final int[]	keyCodes											= new int[85];
	public static final int[]	altKeyCodes											= new int[85];

	public static int mapKey (int keyCode, KeyEvent event)
	{
		if (keyCode >= keyCodes.length)
		{
			return 0;
		}
		// With Alt held only the Alt table is read, so keys absent from it, such as the d-pad,
		// give 0 even though the plain table has a value.
		if (event.isAltPressed())
		{
			return altKeyCodes[keyCode];
		}
		else
		{
			return keyCodes[keyCode];
		}
	}

	static
	{
		keyCodes[KeyEvent.KEYCODE_0] = '0';
		keyCodes[KeyEvent.KEYCODE_1] = '1';
		keyCodes[KeyEvent.KEYCODE_2] = '2';
		keyCodes[KeyEvent.KEYCODE_3] = '3';
		keyCodes[KeyEvent.KEYCODE_4] = '4';
		keyCodes[KeyEvent.KEYCODE_5] = '5';
		keyCodes[KeyEvent.KEYCODE_6] = '6';
		keyCodes[KeyEvent.KEYCODE_7] = '7';
		keyCodes[KeyEvent.KEYCODE_8] = '8';
		keyCodes[KeyEvent.KEYCODE_9] = '9';
		keyCodes[KeyEvent.KEYCODE_POUND] = '#';
		keyCodes[KeyEvent.KEYCODE_STAR] = '*';
		// Negative values mark keys without a character: center is -5 and the four arrows take -1
		// to -4.
		keyCodes[KeyEvent.KEYCODE_DPAD_CENTER] = -5;
		keyCodes[KeyEvent.KEYCODE_DPAD_UP] = -1;
		keyCodes[KeyEvent.KEYCODE_DPAD_DOWN] = -2;
		keyCodes[KeyEvent.KEYCODE_DPAD_LEFT] = -3;
		keyCodes[KeyEvent.KEYCODE_DPAD_RIGHT] = -4;
		// This relies on KEYCODE_A to KEYCODE_Z being consecutive; for example, KEYCODE_C, two
		// above KEYCODE_A, maps to 'a' + 2 = 'c'. Letters are always lower case here.
		for (int i = KeyEvent.KEYCODE_A; i <= KeyEvent.KEYCODE_Z; i++)
		{
			keyCodes[i] = 'a' + (i - KeyEvent.KEYCODE_A);
		}
		keyCodes[KeyEvent.KEYCODE_BACK] = -9;
		keyCodes[KeyEvent.KEYCODE_MENU] = -8;
		keyCodes[KeyEvent.KEYCODE_CALL] = -10;
		keyCodes[KeyEvent.KEYCODE_ENDCALL] = -11;
		keyCodes[KeyEvent.KEYCODE_ENTER] = '\n';
		keyCodes[KeyEvent.KEYCODE_PERIOD] = '.';
		keyCodes[KeyEvent.KEYCODE_COMMA] = ',';
		keyCodes[KeyEvent.KEYCODE_AT] = '@';
		keyCodes[KeyEvent.KEYCODE_DEL] = '\b';
		keyCodes[KeyEvent.KEYCODE_SPACE] = ' ';
		keyCodes[KeyEvent.KEYCODE_VOLUME_DOWN] = -37;  
		keyCodes[KeyEvent.KEYCODE_VOLUME_UP] = -36;
		
		// altKeys
		altKeyCodes[KeyEvent.KEYCODE_0] = ')';
		// The Alt digits give the symbols above the digits on a US keyboard layout.
		altKeyCodes[KeyEvent.KEYCODE_1] = '!';
		altKeyCodes[KeyEvent.KEYCODE_2] = '@';
		altKeyCodes[KeyEvent.KEYCODE_3] = '#';
		altKeyCodes[KeyEvent.KEYCODE_4] = '$';
		altKeyCodes[KeyEvent.KEYCODE_5] = '%';
		altKeyCodes[KeyEvent.KEYCODE_6] = '^';
		altKeyCodes[KeyEvent.KEYCODE_7] = '&';
		altKeyCodes[KeyEvent.KEYCODE_8] = '*';
		altKeyCodes[KeyEvent.KEYCODE_9] = '(';

		// Alt letters set to 0 produce nothing, the same as unmapped codes.
		altKeyCodes[KeyEvent.KEYCODE_A] = 0;
		altKeyCodes[KeyEvent.KEYCODE_B] = ']';
		altKeyCodes[KeyEvent.KEYCODE_C] = 0;
		altKeyCodes[KeyEvent.KEYCODE_D] = '\\';
		altKeyCodes[KeyEvent.KEYCODE_E] = '_';
		altKeyCodes[KeyEvent.KEYCODE_F] = '{';
		altKeyCodes[KeyEvent.KEYCODE_G] = '}';
		altKeyCodes[KeyEvent.KEYCODE_H] = ':';
		altKeyCodes[KeyEvent.KEYCODE_I] = '-';
		altKeyCodes[KeyEvent.KEYCODE_J] = ';';
		altKeyCodes[KeyEvent.KEYCODE_K] = '\"';
		altKeyCodes[KeyEvent.KEYCODE_L] = '\'';
		altKeyCodes[KeyEvent.KEYCODE_M] = '>';
		altKeyCodes[KeyEvent.KEYCODE_N] = '<';
		altKeyCodes[KeyEvent.KEYCODE_O] = '+';
		altKeyCodes[KeyEvent.KEYCODE_P] = '=';
		altKeyCodes[KeyEvent.KEYCODE_Q] = '\t';
		altKeyCodes[KeyEvent.KEYCODE_R] = 0;
		altKeyCodes[KeyEvent.KEYCODE_S] = '|';
		altKeyCodes[KeyEvent.KEYCODE_T] = 0;
		altKeyCodes[KeyEvent.KEYCODE_U] = 0;
		altKeyCodes[KeyEvent.KEYCODE_V] = '[';
		altKeyCodes[KeyEvent.KEYCODE_W] = '`';
		altKeyCodes[KeyEvent.KEYCODE_X] = 0;
		altKeyCodes[KeyEvent.KEYCODE_Y] = 0;
		altKeyCodes[KeyEvent.KEYCODE_Z] = 0;
		altKeyCodes[KeyEvent.KEYCODE_PERIOD] = '/';
        altKeyCodes[KeyEvent.KEYCODE_COMMA] = '?';
        altKeyCodes[KeyEvent.KEYCODE_AT] = '~';
	}
}
