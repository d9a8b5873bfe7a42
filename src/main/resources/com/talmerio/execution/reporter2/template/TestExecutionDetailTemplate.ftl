<#escape x as x?html>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${testScriptName}.${testMethodName}</title>
<style>
table { border-collapse: collapse; }
th, td { border: 1px solid #999; padding: 4px; text-align: left; vertical-align: top; }
.PASS { color: green; } .FAIL, .FATAL, .ERROR { color: red; } .WARNING { color: orange; }
</style>
</head>
<body>
<h1>${testScriptName}.${testMethodName}</h1>
<#if testDataIteration??><p>Iteration: ${testDataIteration}</p></#if>
<#if testData??><p>Data: ${testData}</p></#if>
<p>Status: <span class="${status}">${status}</span></p>
<table>
<tr><th>Time</th><th>Step</th><th>Status</th><th>Detail</th></tr>
<#list steps as step>
<tr>
<td>${step.timeStamp?datetime?string("yyyy-MM-dd HH:mm:ss")}</td>
<td>${step.name!}</td>
<td class="${step.status}">${step.status}</td>
<td><pre>${step.detail!}</pre><#if step.imageExist><img src="data:image/png;base64,<#noescape>${step.imageAsString}</#noescape>" alt="${step.name!}"></#if></td>
</tr>
</#list>
</table>
</body>
</html>
</#escape>
