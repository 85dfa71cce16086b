package com.obnodor.report.rtf;

import com.lowagie.text.rtf.document.RtfDocument;
import com.lowagie.text.rtf.graphic.RtfImage;
import com.obnodor.report.AbstractTextWorker;
import com.obnodor.report.CheckBox;
import com.obnodor.report.Image;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.StringUtil;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text based report worker for RTF documents.
 *  
 */
public class RtfWorker extends AbstractTextWorker
{
	
	/** used for accessing colors. */
	private ArrayUtil<String>  auColors;
	
	/** used for accessing colors. */
	private Hashtable<Color, Integer> htColors;
	
	/** The RTF document used for constructing images. */
	private RtfDocument rtfdoc = null;
	
	@Override
	protected void writeColorStart(StringBuilder psb, Color pColor)
	{
		// \chcbpat selects the character background by color table index. The group opened here is
		// closed by writeColorEnd. getColorIndex may append the color to the table.
		psb.append("{\\chcbpat");
		psb.append(getColorIndex(pColor));
		psb.append(" ");
	}

	@Override
	protected void writeColorEnd(StringBuilder psb, Color pColor)
	{
		psb.append("}");
	}

	// ======================================================================
	// Overwritten methods
	// ======================================================================
	
	@Override
	public void loadDocument(InputStream pInputStream, String psTemplate) throws Exception
	{
		super.loadDocument(pInputStream, psTemplate);
		
		setDocument(removeKeys(getDocument()));
		
		// we set the document before due to removal of keys
		readColorTable();
	}

	@Override
	public void saveDocument(OutputStream pOutputStream, String psName) throws Exception
	{
		// Colors added while filling exist only in auColors until they are written back into the
		// document here, before the parent writes it out.
		updateColorTable();
		
		super.saveDocument(pOutputStream, psName);
	}
	
	@Override
	public String formatValue(String psFormat, Object poValue)
	{
		if (poValue != null)
		{
			if (poValue instanceof byte[] || poValue instanceof Image || poValue instanceof com.lowagie.text.Image ||
				poValue instanceof InputStream)
			{
				// One RtfDocument is created lazily and reused for every image this worker
				// converts.
				if (rtfdoc == null)
				{
					rtfdoc = new RtfDocument();
				    rtfdoc.getDocumentSettings().setWriteImageScalingInformation(true);
				    rtfdoc.getDocumentSettings().setImagePDFConformance(false);
				    rtfdoc.getDocumentSettings().setImageWrittenAsBinary(false);
				}

				ByteArrayOutputStream baos = null;
				
				try
				{
					com.lowagie.text.Image image;
					
					if (poValue instanceof Image)
					{
						Image img = (Image)poValue;
						
						image = com.lowagie.text.Image.getInstance(img.getData());
						
						int width  = img.getWidth();
						int height = img.getHeight();
						
						// A negative size leaves that dimension unscaled; if both are negative,
						// the image keeps its own size.
						if (width >= 0 && height >= 0)
						{
							image.scaleAbsolute(width, height);
						}
						else if (width >= 0)
						{
							image.scaleAbsoluteWidth(width);
						}
						else if (height >= 0)
						{
							image.scaleAbsoluteHeight(height);
						}
					}
					else if (poValue instanceof com.lowagie.text.Image)
					{
						image = (com.lowagie.text.Image)poValue;
					}
					else if (poValue instanceof InputStream)
					{
						image = com.lowagie.text.Image.getInstance(FileUtil.getContent((InputStream)poValue));
					}
					else
					{
						image = com.lowagie.text.Image.getInstance((byte[])poValue);
					}
				    
					RtfImage rtfimage = new RtfImage(rtfdoc, image);
					
					baos = new ByteArrayOutputStream();
					
					rtfimage.writeContent(baos);
					
					// Images are written as hex, not binary (see the settings above), so
					// converting the bytes with the default charset keeps the text intact.
					return new String(baos.toByteArray());
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				finally
				{
					if (baos != null)
					{
						try
						{
							baos.close();
						}
						catch (Exception e)
						{
							// ignore
						}
					}
				}
			}
			else if (poValue instanceof CheckBox)
			{
				if (((CheckBox)poValue).isSelected())
				{
					// Wingdings
					return "{\\field{\\*\\fldinst SYMBOL 254 \\\\f \"Wingdings\" \\\\s 11}{\\fldrslt\\f10\\fs22}}";
				}
				else
				{
					// Wingdings
					return "{\\field{\\*\\fldinst SYMBOL 168 \\\\f \"Wingdings\" \\\\s 11}{\\fldrslt\\f10\\fs22}}";
				}
			}
		}
		
		// Newlines become RTF \line so line breaks survive. Images and check boxes return earlier
		// and never reach this.
		return StringUtil.replace(super.formatValue(psFormat, poValue), "\n", "\\line ");
	}
	
	// ======================================================================
	// Implementation of color handling for RTF
	// ======================================================================

	/**
	 * Generates the color table.
	 */
	private void readColorTable()
	{
		String sDoc = getDocument();
		
		// The table header may be "{\colortbl;", which has an empty first entry, or may start
		// directly with a color, or with a space before the first ";".
		int start = sDoc.indexOf("{\\colortbl");
		
		int end   = sDoc.indexOf("}", start);

		// A document without a table starts with the empty entry of the default color.
		auColors = StringUtil.separateList(start < 0 ? "{\\colortbl" : sDoc.substring(start, end), ";", false);
		// The first part holds the header and entry 0, so auColors entry i has table index i. For
		// example, "{\colortbl;\red0\green0\blue0;\red255\green0\blue0;" maps black to 1 and red
		// to 2, "{\colortbl\red0\green0\blue0;" maps black to 0.
		auColors.set(0, auColors.get(0).substring(10));
		
		htColors = new Hashtable<Color, Integer>();
		
		Pattern pattern = Pattern.compile("^\\s*\\\\red(\\d*)\\\\green(\\d*)\\\\blue(\\d*)$");
		
		int size = auColors.size();
		
		for (int i = 0; i < size; i++)
		{
			Matcher matcher = pattern.matcher(auColors.get(i));

			// Entries that don't match keep their slot, so later colors still get correct indices.
			if (matcher.matches() && matcher.groupCount() == 3)
			{
				htColors.put(new Color(Integer.parseInt(matcher.group(1)), 
						               Integer.parseInt(matcher.group(2)), 
						               Integer.parseInt(matcher.group(3))), 
						               i);
			}
		}
	}

	/**
	 * Updates the color table.
	 */
	private void updateColorTable()
	{
		StringBuilder sb = new StringBuilder();
		
		// Entry 0 holds what stood before the first ";", so entry i stays at index i, as
		// readColorTable assumes.
		sb.append("{\\colortbl");
		
		for (String color : auColors)
		{
			sb.append(color);
			sb.append(";");
		}
		
		sb.append("}");

		String sDoc = getDocument();
		
		int start = sDoc.indexOf("{\\colortbl");
		
		int end   = sDoc.indexOf("}", start);

		if (start < 0)
		{
			// A document without a table gets one in front of its first group, the font table.
			start = sDoc.indexOf('{', 1);
			end   = start - 1;
		}

		StringBuilder sbDoc = new StringBuilder();
		sbDoc.append(sDoc.substring(0, start));
		sbDoc.append(sb);
		// This replaces exactly the span readColorTable parsed, up to the first "}" after the
		// header.
		sbDoc.append(sDoc.substring(end + 1));
		
		setDocument(sbDoc.toString());
	}

	/**
	 * Gets the color table index of the specified color. If the color table
	 * does not contain the color, it will be added. 
	 * 
	 * @param pColor the color
	 * @return the color table index of the specified color
	 */
	private int getColorIndex(Color pColor)
	{
		Integer iColor = htColors.get(pColor);
		
		if (iColor == null)
		{
			// not exists, so add
			StringBuilder sb = new StringBuilder();
			
			sb.append("\\red");
			sb.append(pColor.getRed());
			sb.append("\\green");
			sb.append(pColor.getGreen());
			sb.append("\\blue");
			sb.append(pColor.getBlue());
			
			auColors.add(sb.toString());
			
			// The new entry is appended last, so its index is the list size less one. For example,
			// with 3 entries the new color gets \chcbpat3.
			iColor = auColors.size() - 1;
			
			htColors.put(pColor, iColor);
		}
		
		return iColor;
	}
	
	/**
	 * Removes control characters like \r\n from the tags and reads ascii characters.
	 * 
	 * @param tag source tag
	 * @return the adjusted tag
	 */
	private String removeControlCharactersFromTag(String tag)
	{
		StringBuilder sb = new StringBuilder(tag.length());
		
		// opens tracks the net brace balance of the text; the braces themselves are not copied.
		int opens = 0;
		
		boolean bControlChar = false;
		
		for (int i = 0, size = tag.length(); i < size; i++)
		{
			char c = tag.charAt(i);
			
			if (c == '{')
			{
				opens++;
			}
			else if (c == '}')
			{
				opens--;
			}
			else if (c == '\\' && tag.startsWith("'", i + 1))
			{
				// A hex escaped character like \'e9 ends a control word and is kept for the
				// decoding below.
				bControlChar = false;
				sb.append(tag, i, i + 4);
				i += 3;
			}
			else if (!bControlChar && c == '\\')
			{
				// A backslash starts a control word, which is dropped up to and including the next
				// space, CR or LF.
				bControlChar = true;
			}
			else if (bControlChar && " \r\n".indexOf(c) >= 0)
			{
				bControlChar = false;
			}
			else if (!bControlChar && "\r\n".indexOf(c) < 0)
			{
				sb.append(c);
			}
		}
		
		// restore the unbalanced brackets
		for (int i = 0; i < opens; i++)
		{
			sb.append('{');
		}

		for (int i = 0; i > opens; i--)
		{
			sb.append('}');
		}
	
		tag = sb.toString();

		// read hex encoded characters
		sb.setLength(0);
		
		int start = 0;
		int index = tag.indexOf("\\'");
		
		while (index >= 0)
		{
			sb.append(tag.substring(start, index));
			sb.append((char)Integer.parseInt(tag.substring(index + 2, index + 4), 16));
			
			start = index + 4;
			
			index = tag.indexOf("\\'", start);
		}
		sb.append(tag.substring(start));

		return sb.toString();
	}

	/**
	 * Removes RTF tags started with '{\*' and including opened and closed childs.
	 * 
	 * @param pSource the display tring
	 * @param psRemoveKey the tag begin
	 * @return string with removed tags
	 */
	private String removeStarTags(String pSource, String psRemoveKey)
	{
		StringBuilder sbuff = new StringBuilder(pSource.length());
		
		int offset = 0;
		
		int position = pSource.indexOf(psRemoveKey);
		
		while (position >= 0)
		{
			sbuff.append(pSource.substring(offset, position));
			
			int keyLen = psRemoveKey.length();
			
			// level starts at 1 for the brace inside the key. The loop stops after the matching
			// "}", so the whole group, including nested groups, is removed. The group must be
			// closed, or charAt runs past the end and throws.
			int level = 1;
			
			offset = position + keyLen;
			
			// search for the end of this tag
			while (level > 0)
			{
				keyLen = 1;
				char ch = pSource.charAt(offset);
				
				if (ch == '{')
				{
					level++;
				}
				else if (ch == '}')
				{
					level--;
				}
				
				offset += keyLen;
			}

			// find next
			position = pSource.indexOf(psRemoveKey, offset);
		}
		
		// attach last part of string
		sbuff.append(pSource.substring(offset));
		
		return sbuff.toString();
	}

	/**
	 * Removes RTF tags started with a specific tag (Example: "{\insrsid")
 	 * and ending with a space.
	 * 
	 * @param pSource the display tring
	 * @param psRemoveKey the tag begin
	 * @return string with removed tags
	 */
	private String removeTag(String pSource, String psRemoveKey)
	{
		StringBuilder sbuff = new StringBuilder(pSource.length());
		
		int offset = 0;
		
		int position = pSource.indexOf(psRemoveKey);
		
		while (position >= 0)
		{
			int end = position + psRemoveKey.length();
			
			// search for the end of this tag
			while (end < pSource.length())
			{
				char ch = pSource.charAt(end);
				
				// The tag's value ends at a space or at the next control word.
				if (ch == ' ' || ch == '\\')
				{
					break;
				}

				end++;
			}

			sbuff.append(pSource.substring(offset, position));
			
			// a separating space is removed together with the tag
			if (end < pSource.length() && " \r\n{".indexOf(pSource.charAt(position - 1)) >= 0 && pSource.charAt(end) == ' ')
			{
				offset = end + 1;
			}
			else
			{
				offset = end;
			}
			
			// find next
			position = pSource.indexOf(psRemoveKey, offset);
		}
		
		// attach last part of string
		sbuff.append(pSource.substring(offset));
		
		return sbuff.toString();
	}

	/**
	 * Removes RTF internal keys like bookmarks, xmlopen, xmlclose and panose tags
	 * and the insert and character revision ids. Control characters are removed 
	 * from the content of square brackets.
	 * 
	 * @param pSource the rtf source
	 * @return a clean rtf format 
	 */
	private String removeKeys(String pSource)
	{
		// first remove the keys with star
		String sResult = removeStarTags(pSource, "{\\*\\bkmk");
		sResult = removeStarTags(sResult, "{\\*\\xmlopen");
		sResult = removeStarTags(sResult, "{\\*\\xmlclose");
		sResult = removeStarTags(sResult, "{\\*\\panose");
		// Revision ids are removed after the star groups.
		sResult = removeTag(sResult, "\\insrsid");
		sResult = removeTag(sResult, "\\charrsid");
		
		// now remove control characters from tags
		StringBuilder sbResult = new StringBuilder(sResult.length());
		
		int last = 0;
		int index = sResult.indexOf('[');
		
		while (index >= 0)
		{
			int end = sResult.indexOf(']', index + 1);
			
			if (end >= 0)
			{
				sbResult.append(sResult.substring(last, index + 1));
				sbResult.append(removeControlCharactersFromTag(sResult.substring(index + 1, end)));
				// last points at "]", so the closing bracket is copied with the next slice.
				last = end;
				
				index = sResult.indexOf('[', last + 1);
			}
			else
			{
				index = -1;
			}
		}
		sbResult.append(sResult.substring(last));
		
		return sbResult.toString();
	}
	
	/**
	 * Converts a number into the bytes of its decimal string representation.
	 * 
	 * @param pNumber number which should be converted into bytes
	 * @return the decimal string of the number as byte array
	 */
	public static byte[] toISOBytes(int pNumber)
	{
		return toISOBytes(Integer.toString(pNumber));
	}

	/**
	 * Converts a ascii string (max char value 255) to a byte array.
	 * 
	 * @param psValue ascii string (max char value 255)
	 * @return ascii string as byte array
	 */
	public static byte[] toISOBytes(String psValue)
	{
		if (psValue == null)
		{
			return null;
		}
		
		byte[] data = new byte[psValue.length()];
		
		for (int i = 0, cnt = data.length; i < cnt; i++)
		{
			// The cast keeps only the low 8 bits, so chars above 255 lose their high byte. For
			// example, 'é' (233) becomes byte 0xE9.
			data[i] = (byte)psValue.charAt(i);
		}
		
		return data;
	}

}
