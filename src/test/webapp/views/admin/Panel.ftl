<html>
<head><title>Panel</title></head>
<body>The admin panel</body>
</html>
