/*
 * Simple XML reads the text of the root string element into translation; non-strict parsing
 * ignores anything unmapped.
 */
package com.calbeza.translator.apis.microsoft.model;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * &lt;string xmlns="http://schemas.microsoft.com/2003/10/Serialization/"&gt;...&lt;/string&gt;
 */
@Root(name = "string", strict = false)
public class TranslateResult {
    @Text(required = false)
    public String translation;
}
