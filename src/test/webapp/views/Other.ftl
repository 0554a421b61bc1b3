<html>
<head><title>Other</title></head>
<body>The other page</body>
</html>
