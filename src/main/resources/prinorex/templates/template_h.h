#ifndef ${name}${suffix}_H
#define ${name}${suffix}_H

<#list initializers as init>
<#if init.comment?has_content>
/* ${init.comment} */
</#if>
void ${functionPrefix}${name}${suffix}_${init.name}(void);
</#list>

#endif
