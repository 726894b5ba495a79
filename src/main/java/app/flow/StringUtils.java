/*
 * Turns input into String arrays. toStringArray copies a JSON array's elements by index and
 * returns null for null. split cuts the text at each delimiter, trims each piece and keeps only
 * the non-empty ones.
 */
package app.flow;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class StringUtils {

	public static String[] toStringArray(JsonValue value) {
		if (value == null) {
			return null;
		}

		String[] stringArray = new String[value.size];
		for (int i = 0; i < stringArray.length; i++) {
			stringArray[i] = value.getString(i);
		}
		return stringArray;
	}


	/**
	 * 将字符串以给定的分隔符拆分成字符串数组
	 * @param content		原始字符串
	 * @param delimiter		分隔符
	 * @return 				拆分后的字符串数组
	 */
	public static String[] split( String content, String delimiter )
	{
		if( content == null )
		{
			return null;
		}

		int fromIndex = 0;
		boolean done = false;
		Array<String> resultArray = new Array<String>();

		while( !done )
		{
			int index = content.indexOf(delimiter, fromIndex);
			if( index == -1 )
			{
				done = true;
				index = content.length();
			}

			// 去掉行尾的 '\r'
			int end = index > 0 && content.charAt(index - 1) == '\r' ? index - 1 : index;
			String str = content.substring(fromIndex, end).trim();
			// Pieces between adjacent delimiters or made only of whitespace are dropped, so "a,,b"
			// split on "," gives two items.
			if( !str.equals("") )
			{
				resultArray.add( str );
			}

			// After the last piece this moves past the string's end, but done already stops the
			// loop.
			fromIndex = index + delimiter.length();
		}

		String[] rets = new String[resultArray.size];
		for( int i = 0; i < rets.length; ++i )
		{
			rets[i] = resultArray.get( i );
		}
		return rets;
	}
	
}
