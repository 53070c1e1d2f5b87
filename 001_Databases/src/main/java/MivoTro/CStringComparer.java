package MivoTro;

import java.util.Comparator;

/**
 * Adapts Strings.Compare to Comparator, so that strings are ordered by a fixed CompareMethod; the
 * default is Text.
 */
public class CStringComparer implements Comparator<String> 
{
	private CompareMethod compareMethod;
	
	public CStringComparer()
	{
		compareMethod = CompareMethod.Text;
	}

	public CStringComparer(CompareMethod method)
	{
		compareMethod = method;
	}
	
	@Override
	public int compare(String a, String b) 
	{
		return Strings.Compare(a,b,compareMethod);
	}

}
