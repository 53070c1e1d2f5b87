/*
 * Provides VB-style string helpers that mostly accept null as "" (or as length 0) and use 1-based
 * positions in InStr, Mid and their variants. Hex, the padding helpers and RemoveHTMLTags are
 * built from Left, Right, Mid and InStr. RemoveHTMLTags finishes by passing its text through
 * HTMLDecode. All members are static, and none of the methods writes to a field.
 */
package MivoTro;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public final class Strings
{
	//Constants
	public static final String vbCrLf = "\r\n";
	public static final String vbCr   = "\r";
	public static final String vbLf   = "\n";
	public static final String vbNullChar = "\0";
	public static final String vbNewLine  = "\r\n";
	public static String vbNullString = "";

	/**
	 * Lowercase hex without padding; a negative int prints as its 32-bit two's complement, so -1
	 * gives "ffffffff".
	 */
	public static String Hex(int value)
	{
		return String.format("%x", value);
	}
	public static String Hex(Integer value,int len)
	{
		return Hex(value,len,'0');
	}

	public static String Hex(Integer value,int len,char padChar)
	{
		// Hex(255,4) gives "00ff". Longer values keep their last len digits, so 0x12345 gives
		// "2345".
		return Right(NChars(len,padChar)+Hex(value),len);
	}

	/**
	 * The separator appears only when both parts are non-empty: ("a","","/") gives "a" and
	 * ("","b","/") gives "b".
	 */
	public static String Combine(String str1,String str2,String separator)
	{
		String ret="";
		if (!"".equals(str1))
		{
			if (!"".equals(str2))
			{
				ret=str1+separator+str2;
			}
			else
			{
				ret=str1;
			}
		}
		else
		{
			ret=str2;
		}
		return ret;
	}

	/**
	 * Counts non-overlapping matches, because the search resumes just past each match: "aaaa" with
	 * "aa" gives 2.
	 */
	public static Integer CountSubstrings (String str,String substr)
	{
		int count=0;
		int idx=0;
		int l=Math.max(Len(substr),1);
		while (true)
		{
			idx=str.indexOf(substr,idx);
			if (idx>=0)
			{
				count=count+1;
				idx=idx+l;
			}
			else
				break;
		}
		return count;
	}

	/**
	 * Gives "null" when Formats.ParseDouble yields null, and otherwise turns any comma in the text
	 * into a dot.
	 */
	public static String JSNumber(Object value)
	{
		Double num=Formats.ParseDouble(value);
		if (num==null) return "null";
		return Replace(num.toString(),",",".");
	}

	public static String  ToJS(String text)
	{
		// Quotes are applied first, then only CR LF pairs are removed, so a lone "\r" or "\n"
		// stays; null text yields "".
		return Replace(Replace(Replace(text,"'","&apos;"),Chr(34),"&quot;"),"\r\n","");
	}
	
	public static String URLEncode(String	value)throws UnsupportedEncodingException
	{
		return java.net.URLEncoder.encode(value,"UTF-8");
	}

	public static char URLEncode(char value)
	{
		return (char)0;
	}

	public static String URLDecode(String url)throws UnsupportedEncodingException
	{
		return java.net.URLDecoder.decode(url,"UTF-8");
	}

	/**
	 * The cast keeps the low 16 bits of x, giving a single UTF-16 code unit.
	 */
	public static String Chr(int x)
	{
		char[] s=new char[1];
		s[0]=(char)x;
		return new String(s);
	}

	public static String HtmlEncode(String value)
	{
		return android.text.TextUtils.htmlEncode(value);
	}

	public static String HTMLDecode(String sText)
	{
		// Replace turns a null sText into "", so null input yields "".
		sText=Replace(sText,"&quot;",Chr(34));
		sText=Replace(sText,"&lt;",Chr(60));
		sText=Replace(sText,"&gt;",Chr(62));
		// Because &amp; is decoded after &lt;, "&amp;lt;" ends as "&lt;" rather than "<".
		sText=Replace(sText,"&amp;",Chr(38));
		// &nbsp; becomes a plain space (32), not a non-breaking space.
		sText=Replace(sText,"&nbsp;",Chr(32));
		// Only decimal forms without leading zeros, &#1; to &#255;, are decoded.
		for(int I=1;I<=255;I++)
		{
			sText=Replace(sText,"&#"+I+";",Chr(I));
		}
		return sText;
	}

	public static String CStr(Object s){if(s==null) return ""; else return s.toString();}
	public static String CStr(int s){return String.valueOf(s);}
	public static String CStr(float s){return String.valueOf(s);}
	public static String CStr(double s){return String.valueOf(s);}
	public static String CStr(long s){return String.valueOf(s);}
	public static String CStr(short s){return String.valueOf(s);}
	public static String CStr(boolean s){return String.valueOf(s);}
	public static String CStr(Date s){return String.valueOf(s);}

	/**
	 * These four treat null as an empty string, and Trim strips every character up to and
	 * including the space.
	 */
	public static int Len(String s){if (s==null) return 0; else return s.length();}
	public static String Trim(String s){if(s==null) return ""; else return s.trim();}
	public static String LCase(String s){if(s==null) return ""; else return s.toLowerCase();}
	public static String UCase(String s){if(s==null) return ""; else return s.toUpperCase();}
	
	/**
	 * Replaces every literal occurrence, and a null s1 or s2 counts as ""; replacing "" inserts s2
	 * around each character, so ("ab","","-") gives "-a-b-".
	 */
	public static String Replace(String s,String s1,String s2)
	{
		if (s==null) return ""; else
		{
			if (s1==null) s1="";
			if (s2==null) s2="";
			return s.replace(s1,s2);
		}
	}

	public static String Replace(String s,char s1,char s2)
	{
		if (s==null) return ""; else
		{
			return s.replace(s1,s2);
		}
	}

	/**
	 * Mid and InStr use 1-based positions. InStr gives 0 when not found and -1 on a null argument.
	 * A null string gives "", and a length beyond the end gives what there is, as in VB.
	 */
	public static String Left(String s,int len){if (s==null) return ""; else return s.substring(0, Math.min(len,s.length()));}
	public static String Mid(String s,int from){if(s==null) return ""; else return s.substring(Math.min(from-1,s.length()));}
	/**
	 * A negative len counts as 0, and Mid("hello",2,3) gives "ell".
	 */
	public static String Mid(String s,int from,int len){if(s==null) return ""; else return s.substring(Math.min(from-1,s.length()),Math.min(from-1+Math.max(len,0),s.length()));}

	/**
	 * The same results as InStr and InStrRev without a start position.
	 */
	public static int IndexOf(String s, String s1) {if ((s==null)||(s1==null)) return -1; else return 1+s.indexOf(s1);}
	public static int IndexOfRev(String s, String s1) {if ((s==null)||(s1==null)) return -1; else return 1+s.lastIndexOf(s1);}

	public static int InStr(String s, String s1) {if ((s==null)||(s1==null)) return -1; else return 1+s.indexOf(s1);}
	/**
	 * The search starts at the 1-based position from: InStr(3,"abcabc","a") gives 4.
	 */
	public static int InStr(int from,String s, String s1) {if ((s==null)||(s1==null)) return -1; else return 1+s.indexOf(s1,from-1);}
	public static int InStrRev(String s, String s1) {if ((s==null)||(s1==null)) return -1; else return 1+s.lastIndexOf(s1);}
	/**
	 * The search runs backward from the 1-based position from: InStrRev(3,"abcabc","a") gives 1.
	 */
	public static int InStrRev(int from,String s, String s1) {if ((s==null)||(s1==null)) return -1; else return 1+s.lastIndexOf(s1,from-1);}

	/**
	 * Right("abc",5) gives "abc", because len is capped at the string's length.
	 */
	public static String Right(String s,int len){if(s==null) return ""; else return s.substring(s.length()-Math.min(len,s.length()));}

	public static String[] Split(String s,String sep)
	{
		if (s==null) s="";
		if (sep==null) sep="";
		// sep is taken literally. String.split drops trailing empty fields.
		sep=java.util.regex.Pattern.quote(sep);
		return s.split(sep);
	}
	
	public static int Compare (String a, String b)
	{
		return Compare(a, b, CompareMethod.Binary);
	}

	/**
	 * Null counts as "", and the raw compareTo difference is returned, so callers get a sign
	 * rather than -1, 0 or 1.
	 */
	public static int Compare (String a, String b, CompareMethod compareMethod)
	{
		if(a==null) a="";
		if(b==null) b="";
		if (compareMethod== CompareMethod.Text) return a.compareToIgnoreCase(b);
		else return a.compareTo(b);
	}

	/**
	 * Uppercases the first character, every character after ".", "?" or "!", and the first
	 * character after spaces that follow them; all others are lowercased, so "hi THERE. yes" gives
	 * "Hi there. Yes".
	 */
	public static String ToProperCase(String value)
	{
		if (value==null) return "";
		String ret="";
		Boolean t=true;
		char ch;
		for(int i=0;i<value.length();i++)
		{
			ch=value.charAt(i);
			if (t) ch=UCase(ch);
			else ch=LCase(ch);
			ret+=ch;
			// t stays true through spaces only while already true, so capitalising carries across
			// the gap after punctuation.
			t=(ch=='.')||(ch=='?')||(ch=='!')||(t&&(ch==' '));
		}
		return ret;
	}

	/**
	 * Trims, collapses runs of spaces, and capitalises after a space, comma or sentence mark;
	 * after an apostrophe, spaces are dropped and the next character is uppercased, so "o' brien
	 * SMITH" gives "O'Brien Smith".
	 */
	public static String ToNameCase(String value) 
	{
		if (value==null) return "";

		String ret="";
		value=Trim(value).replaceAll(" {2,}"," ");
		int t=1;
		char ch;
		for(int i=0;i<value.length();i++)
		{
			ch=value.charAt(i);
			switch(t){
			case 1://start of word
				ch=UCase(ch);
				ret+=ch;
				t=((ch==',')||(ch=='.')||(ch=='?')||(ch=='!')||(ch==' '))?1:((ch=='\'')?2:0); 
			break;
			case 2://after an apostrophe
				if (ch!=' ')
				{
					ret+=UCase(ch);
					t=0;
				}
			break;
			case 0://inside word
				ch=LCase(ch);
				ret+=ch;
				t=((ch==',')||(ch=='.')||(ch=='?')||(ch=='!')||(ch==' '))?1:((ch=='\'')?2:0); 
			break;
			}
		}
		return ret;
	}

	/**
	 * Goes through String because upper and lower case are defined there; if a mapping yields more
	 * than one character, only the first is kept.
	 */
	private static char UCase(char ch)
	{
		char[] s=new char[1];
		s[0]=ch;
		String ret=new String(s);
		ret=ret.toUpperCase();
		return ret.charAt(0);
	}
	private static char LCase(char ch)
	{
		char[] s=new char[1];
		s[0]=ch;
		String ret=new String(s);
		ret=ret.toLowerCase();
		return ret.charAt(0);
	}

	/**
	 * Yields len copies of padChar. PadLeft("ab",5," ") gives "   ab".
	 */
	public static String NChars(int len){return NChars(len," ");}
	/**
	 * Repeats the whole padChar, so NChars(2,"ab") gives "abab"; a null or empty padChar gives "",
	 * and a len below 1 gives "".
	 */
	public static String NChars(int len,String padChar){
		if(padChar==null) return "";
		String ret="";
		if (padChar.length()<1) return "";
		for(int i=0;i<len;i++) ret+=padChar;
		return ret;
	}
		
	public static String NChars(int len,char padChar){
		String ret="";
		for(int i=0;i<len;i++) ret+=padChar;
		return ret;
	}

	public static String PadLeft (String text,int len,String padChar)
	{
		// Also truncates, keeping the rightmost len characters: ("abcdef",3,"0") gives "def";
		// PadRight keeps the leftmost ones.
		return Right(NChars(len,padChar)+text,len);
	}

	public static String PadRight (String text,int len,String padChar)
	{
		return Left(text+NChars(len,padChar),len);
	}

	public static String RemoveHTMLTags(String strText)
	{
		if (strText==null) return "";
		String TAGLIST=";!--;!DOCTYPE;A;ACRONYM;ADDRESS;APPLET;AREA;B;BASE;BASEFONT;BGSOUND;BIG;BLOCKQUOTE;BODY;BR;BUTTON;CAPTION;CENTER;CITE;CODE;COL;COLGROUP;COMMENT;DD;DEL;DFN;DIR;DIV;DL;DT;EM;EMBED;FIELDSET;FONT;FORM;FRAME;FRAMESET;HEAD;H1;H2;H3;H4;H5;H6;HR;HTML;I;IFRAME;IMG;INPUT;INS;ISINDEX;KBD;LABEL;LAYER;LAGEND;LI;LINK;LISTING;MAP;MARQUEE;MENU;META;NOBR;NOFRAMES;NOSCRIPT;OBJECT;OL;OPTION;P;PARAM;PLAINTEXT;PRE;Q;S;SAMP;SCRIPT;SELECT;SMALL;SPAN;STRIKE;STRONG;STYLE;SUB;SUP;TABLE;TBODY;TD;TEXTAREA;TFOOT;TH;THEAD;TITLE;TR;TT;U;UL;VAR;WBR;XMP;";
		String BLOCKTAGLIST=";APPLET;EMBED;FRAMESET;HEAD;NOFRAMES;NOSCRIPT;OBJECT;SCRIPT;STYLE;";

		String strResult="";
		String strTagName;
		int nPos1,nPos2,nPos3;
		boolean bSearchForBlock,bRemove;

		// Each pass takes the next "<" and either cuts the tag or keeps the "<" and rescans after
		// it; a "<" with no later ">" ends the loop with the rest kept.
		nPos1=InStr(strText,"<");
		while(nPos1>0)
		{
			nPos2=InStr(nPos1+1,strText,">");
			if(nPos2>0)
			{
				// The name is the text between "<" and ">" up to the first whitespace, so "<a
				// href=x>" yields "a".
				strTagName=Mid(strText,nPos1+1,nPos2-nPos1-1);
				strTagName=Replace(Replace(strTagName,"\r"," "),"\n"," ");
				nPos3=InStr(strTagName," ");
				if(nPos3>0)strTagName=Left(strTagName,nPos3-1);
				if(Left(strTagName,1).equals("/"))
				{
					strTagName=Mid(strTagName,2);
					bSearchForBlock=false;
				}
				else bSearchForBlock=true;
				// Names are matched in any case against the uppercase lists. Unlisted tags stay
				// in the text.
				if(InStr(1,TAGLIST,";"+UCase(strTagName)+";")>0)
				{
					bRemove=true;
					if(bSearchForBlock)
					{
						if(InStr(1,BLOCKTAGLIST,";"+UCase(strTagName)+";")>0)
						{
							// block tags are removed together with their content
							nPos2=Len(strText);
							// The closing tag is searched case-sensitively in the opening tag's
							// spelling; if none is found, the removal runs to the end of the text,
							// so "<script>x</script>y" leaves "y".
							nPos3=InStr(nPos1+1,strText,"</"+strTagName);
							if(nPos3>0)nPos3=InStr(nPos3+1,strText,">");
							if(nPos3>0)nPos2=nPos3;
						}
					}
				}
				else bRemove=false;
				if(bRemove)
				{
					strResult+=Left(strText,nPos1-1);
					strText=Mid(strText,nPos2+1);
				}
				else
				{
					// For an unlisted tag, the text up to and including "<" is kept and scanning
					// resumes right after it.
					strResult+=Left(strText,nPos1);
					strText=Mid(strText,nPos1+1);
				}
			}
			else
			{
				strResult+=strText;
				strText="";
			}
			nPos1=InStr(strText,"<");
		}
		strResult+=strText;
		return HTMLDecode(strResult);
	}

	/**
	 * These use the case-sensitive Compare, so null equals "" and "a" is not equal to "A".
	 */
	public static boolean EQ(String a,String b){if (Compare(a,b)==0) return true; else return false;}
	public static boolean NE(String a,String b){if (Compare(a,b)!=0) return true; else return false;}
	public static boolean LT(String a,String b){if (Compare(a,b)<0) return true; else return false;}
	public static boolean LE(String a,String b){if (Compare(a,b)<=0) return true; else return false;}
	public static boolean GT(String a,String b){if (Compare(a,b)>0) return true; else return false;}
	public static boolean GE(String a,String b){if (Compare(a,b)>=0) return true; else return false;}

	/**
	 * Concatenates in order, and a null element appends the text "null".
	 */
	public static String JoinW(String...args)
	{
		StringBuffer ret=new StringBuffer();
		for(int i=0;i<args.length;i++)ret.append(args[i]);
		return ret.toString();
	}
	
}
