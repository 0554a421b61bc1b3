<html>
<head><title>Hello</title></head>
<body>
<h1>你好，XingXingMVC</h1>
<p>${greeting!}</p>
<p>context path: ${XXMVC.contextPath}</p>
<p>id: ${id!} name: ${name!}</p>
<p>message: ${message!}</p>
</body>
</html>
