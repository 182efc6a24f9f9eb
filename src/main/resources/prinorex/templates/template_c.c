#include <xc.h>
#include "${name?lower_case}${suffix}.h"
<#list initializers as init>

<#if init.comment?has_content>
/* ${init.comment} */
</#if>
void ${functionPrefix}${name}${suffix}_${init.name}(void)
{
<#list init.registers as register>
    ${register.name} = ${register.value?c};
</#list>
}
</#list>
