package Sistema;

import MivoTro.CCollection;

/**
 * Collection of CAttachment. The constructor ignores its argument.
 */
public class CAttachments extends CCollection<CAttachment> {

	public CAttachments(Object cPersona) {
		
	}


}
